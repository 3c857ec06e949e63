/*
 * Asks billing, in two parallel calls, whether the client holds any in-app purchase or any
 * subscription, and wraps the OR of both answers in PremiumSuccess.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.b_2
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal class HistoryPurchasesCheck(
    private val billing: Billing,
    private val billingClient: b_2
) {

    suspend fun check(): PremiumSuccess<Boolean> = coroutineScope {
        val hasInAppPurchase =
            async { billing.hasPurchased(this@HistoryPurchasesCheck.billingClient, "inapp") }

        val hasSubscription =
            async { billing.hasPurchased(this@HistoryPurchasesCheck.billingClient, "subs") }

        // The || can skip awaiting the subscription check, but coroutineScope still waits for both
        // children, and a failure in either one cancels the other.
        return@coroutineScope PremiumSuccess(hasInAppPurchase.await() || hasSubscription.await())
    }

}
