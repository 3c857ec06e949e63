/*
 * Delegates to loadNativeAppLovinAd with fixed false and null arguments and returns its result.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.util.PremiumResult

internal suspend fun loadNativeAppLovinAdRx(premiumHelper: PremiumHelper): PremiumResult<*> {
    return premiumHelper.adManager.loadNativeAppLovinAd(false, null)
}
