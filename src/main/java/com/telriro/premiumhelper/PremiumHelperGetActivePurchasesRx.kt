/*
 * Suspends and returns the active purchases reported by billing, unchanged.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.util.PremiumResult

internal suspend fun PremiumHelper.getActivePurchasesRx(): PremiumResult {
    return billing.getActivePurchases()
}
