/*
 * Loads a banner of the given size for non-premium users and wraps the view in a success.
 * Otherwise it returns a failure holding an IllegalStateException.
 */
package com.telriro.premiumhelper

import android.view.View
import com.telriro.ads.BannerAdCallback
import com.telriro.ads.config.PHAdSize
import com.telriro.premiumhelper.util.PremiumFailure
import com.telriro.premiumhelper.util.PremiumResult
import com.telriro.premiumhelper.util.PremiumSuccess

internal suspend fun loadBannerRx(premiumHelper: PremiumHelper, bannerSize: PHAdSize): PremiumResult<View> {
    val view: View? = if (premiumHelper.preferences.isPremium()) {
        null
    } else {
        premiumHelper.adManager.loadBanner(
            PHAdSize.SizeType.BANNER,
            bannerSize,
            BannerAdCallback(premiumHelper, 1)
        )
    }
    // Premium users and a null load result share this failure path.
    return if (view != null) {
        PremiumSuccess(view)
        } else {
        PremiumFailure(IllegalStateException(""))
    }
}
