/*
 * Queries in-app and subscription purchases concurrently in the caller's scope and returns them as
 * one list, with in-app entries first.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * 获取活跃订单（应用内购买和订阅并行查询）
 *
 * @param billingClient 客户端
 */
internal class BillingQueryActivePurchases2( private val billing: Billing,
                                             private val billingClient: BillingClient) {
    /**
     * @return 活跃订单列表
     */
    suspend operator fun invoke(scope: CoroutineScope): List<PurchaseInfo> {
        // Both queries start before either is awaited, so they run in parallel, and a failure in
        // either is rethrown by its await below.
        val inAppPurchasesDeferred = scope.async { billing.queryPurchases(billingClient, "inapp") }
        val subscriptionPurchasesDeferred = scope.async { billing.queryPurchases(billingClient, "subs") }

        val inAppPurchases = inAppPurchasesDeferred.await()
        val subscriptionPurchases = subscriptionPurchasesDeferred.await()

        return inAppPurchases + subscriptionPurchases
    }
}
