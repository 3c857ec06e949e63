/*
 * Delegates to loadNativeAdmobAd with the given count and a fixed false flag.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.util.PremiumResult

internal suspend fun loadNativeAdmobAdRx(
    premiumHelper: PremiumHelper,
    count: Int
): PremiumResult<*> {
    return premiumHelper.adManager.loadNativeAdmobAd(count, false)
}
