/*
 * Delegates to the ad manager's loadAndGetNativeAdmobAd and returns its result unchanged.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.util.PremiumResult

internal suspend fun loadAndGetNativeAdmobAdRx(premiumHelper: PremiumHelper): PremiumResult<*> {
    return premiumHelper.adManager.loadAndGetNativeAdmobAd()
}
