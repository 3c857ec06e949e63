/*
 * Runs when an interstitial goes full screen. It restarts both capping counters and records the
 * interstitial as the last ad type. Under global capping it also stores the current time as the
 * shared timestamp, then notifies the optional callback.
 */
package com.telriro.premiumhelper

import android.app.Activity
import com.telriro.ads.AdShowCallback
import com.telriro.ads.AdType
import com.telriro.premiumhelper.configuration.Configuration.CappingType
import com.telriro.premiumhelper.configuration.ConfigKeys

internal class PremiumHelperOnAdShowedFullScreenContent(
    private val premiumHelper: PremiumHelper,
    private val callback: AdShowCallback?
) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        premiumHelper.getLogger().debug("Update interstitial capping time")

        val counters = premiumHelper.cappingCounters.value
        counters.secondaryCapping.update()
        counters.primaryCapping.update()

        premiumHelper.adShowState.lastAdType = AdType.INTERSTITIAL

        // Other capping types skip the stored timestamp and rely only on the counters updated
        // above.
        if (premiumHelper.configuration.get(ConfigKeys.INTERSTITIAL_CAPPING_TYPE) == CappingType.GLOBAL) {
            premiumHelper.preferences.setLong(
                System.currentTimeMillis(),
                "interstitial_capping_timestamp"
            )
        }

        callback?.onAdShown()
    }
}
