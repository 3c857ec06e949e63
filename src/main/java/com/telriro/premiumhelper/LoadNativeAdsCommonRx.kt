/*
 * Passes the binder and callback to the ad manager's loadNativeAdsCommon, with false and null
 * fixed for the other arguments, and returns its result.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.util.PremiumResult
import nativead.NativeAdBinder
import nativead.NativeAdCallback

internal suspend fun loadNativeAdsCommonRx(
    premiumHelper: PremiumHelper,
    binder: NativeAdBinder,
    callback: NativeAdCallback
): PremiumResult<*> {
    return premiumHelper.adManager.loadNativeAdsCommon(
        binder,
        callback,
        false,
        null
    )
}
