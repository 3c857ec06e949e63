/*
 * Suspends and returns billing's answer on whether any purchase history exists.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.util.PremiumResult

internal suspend fun PremiumHelper.hasHistoryPurchasesRx(): PremiumResult {
    return billing.hasHistoryPurchases()
}
