/*
 * Reacts to a purchase update. A non-OK response or no purchases emits a result with null
 * purchases and stops. Otherwise purchases are verified, passed to handlePurchases and, when any
 * pass, trigger registration and a premium status refresh before being emitted on purchasesFlow.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.PremiumHelperUtils

internal class BillingOnPurchasesUpdated1(private val result: BillingResult,
                                          private val purchases: List<Purchase>?,
                                          private val billing: Billing
                                          ) {
    /**
     * 处理购买更新回调
     */
    suspend operator fun invoke() {
        // A null list and an empty list take this same path, so collectors get null purchases in
        // both cases.
        if (result.responseCode != BillingClient.BillingResponseCode.OK || purchases.isNullOrEmpty()) {
            // 失败或没有订单时直接通知结果
            billing.purchasesFlow.emit(PurchasesResult(result, null))
            return
        }

        // 订单校验
        val validPurchases = billing.verifyPurchases(purchases)

        // 更新订单状态
        billing.handlePurchases(validPurchases)

        // 同步
        if (validPurchases.isNotEmpty()) {
            // Skipped when verification rejects every purchase, though the empty list is still
            // emitted below.
            PremiumHelper.get().apply {
                registrar.scheduleRegister(true)
            }
            PremiumHelperUtils.refreshPremiumStatus(billing.application)
        }

        // 通知结果
        billing.purchasesFlow.emit(PurchasesResult(result, validPurchases))
    }
}
