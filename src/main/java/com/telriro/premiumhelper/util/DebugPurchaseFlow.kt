/*
 * Fakes a completed purchase for an offer and pushes it through the same shared billing state a
 * real purchase would reach. One debug purchase is built from the offer's sku and paired with
 * made-up SKU details and a status from billing. The code then writes the active-purchase flag and
 * sets premiumStatus from prefs. It passes the list to billing and, when the list is non-empty,
 * starts registration and a premium refresh. It finally emits a successful result on
 * purchasesFlow. run must be called from a coroutine because emit suspends.
 */
package com.telriro.premiumhelper.util

import androidx.core.content.edit
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.k_2
import com.telriro.premiumhelper.Offer
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.PremiumHelperUtils
import com.telriro.premiumhelper.configuration.ConfigKeys

internal class DebugPurchaseFlow(
    private val billing: Billing,
    private val offer: Offer
) {

    suspend fun run() {
        val purchases = listOf(createDebugPurchase(billing.app, offer.sku))
        val purchaseInfoList = purchases
            .map {

                // Fake SKU details for the debug purchase
                val skuDetails = try {
                    SkuDetails(
                        """{
"title":"Debug offer",
"price":"",
"type":"subs",
"subscriptionPeriod":"P1Y",
"freeTrialPeriod":"P1W",
"description":"debug-offer",
"price_amount_micros":890000,
"price_currency_code":"USD",
"productId":"${it.skus[0]}"
}"""
                    )
                } catch (e: Exception) {
                    // If the JSON cannot be parsed, the purchase is still reported, with null
                    // details, and purchaseStatus receives null as well.
                    null
                }

                PurchaseInfo(
                    purchase = it,
                    skuDetails = skuDetails,
                    purchaseStatus = billing.purchaseStatus(it, skuDetails)
                )
            }

        val debugPremiumEnabled = isDebugSubscriptionActive(
            billing.app,
            billing.config.get(ConfigKeys.DEBUG_SUBSCRIPTION)
        )

        // A debug purchase in the list or an active debug subscription from config makes the
        // stored flag true.
        val activePurchase = purchaseInfoList.isNotEmpty() || debugPremiumEnabled
        billing.prefs.sharedPreferences.edit {
            putBoolean("has_active_purchase", activePurchase)
        }

        // This line must come after the edit above, so premiumStatus is read from prefs only once
        // this run's flag has been written.
        billing.premiumStatus.value = billing.prefs.isPremium

        billing.updatePurchases(purchaseInfoList)

        if (purchaseInfoList.isNotEmpty()) {
            PremiumHelper.getInstance().registrationManager.scheduleRegister(true)
            PremiumHelperUtils.refreshPremium(billing.app)
        }

        // The result is emitted last, so collectors only see it after the premium status and
        // purchases have been updated.
        billing.purchasesFlow.emit(
            PurchasesResult(
                billingResult = k_2.a()
                    .apply {
                        a = 0 // OK
                    }.a(),
                purchases = purchaseInfoList
            )
        )
    }
}
