/*
 * Shows the next interstitial once a load result is available, waiting for the first non-null
 * value in the flow. On success it checks the capping counters, clears the flow so the same ad is
 * not reused, sets the full-screen callback, optionally waits a second, shows the ad and preloads
 * the next one. On failure it clears the flow, reports the error to the caller and preloads again.
 */
package com.telriro.ads.admob

import android.app.Activity
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.telriro.ads.AdError
import com.telriro.ads.AdShowCallback
import com.telriro.ads.AdUnitIdProvider
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.util.InterstitialCappingType
import com.telriro.premiumhelper.util.PremiumFailure
import com.telriro.premiumhelper.util.PremiumSuccess
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal suspend fun AdMobInterstitialManager.showInterstitialAd(
    type: InterstitialCappingType,
    delayed: Boolean,
    activity: Activity,
    adUnitIdProvider: AdUnitIdProvider,
    useTestAds: Boolean,
    callback: AdShowCallback?,
) {
    when (val result = interstitialFlow.filterNotNull().first()) {
        is PremiumSuccess -> {
            val currentCapping = PremiumHelper.getInstance().cappingCounters
            // When capping forbids a show, the result stays in the flow and the callback is never
            // invoked.
            if (currentCapping.canShowInterstitial(type)) {
                val ad = result.value as InterstitialAd

                mutableInterstitialFlow.emit(null)
                ad.fullScreenContentCallback = FullScreenCallback(callback, 0)
                if (delayed) {
                    delay(1000)
                }

                ad.show(activity)
                preload(activity, adUnitIdProvider, useTestAds)
            }
        }
        is PremiumFailure -> {
            mutableInterstitialFlow.emit(null)
            callback?.onAdShowFailed(
                AdError(
                    -1,
                    result.error.message.orEmpty(),
                    "undefined",
                ),
            )
            preload(activity, adUnitIdProvider, useTestAds)
        }
    }
}
