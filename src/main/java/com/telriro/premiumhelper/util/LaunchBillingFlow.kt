/*
 * Starts the purchase flow for one offer from an activity. Offers carrying the debug description
 * go to billing's debug flow. Other offers connect a client, take the offer's SKU details or query
 * them, and launch with the fetched user id. Any exception is logged and emitted on purchasesFlow
 * as a failed result instead of being thrown.
 */
package com.telriro.premiumhelper.util

import android.app.Activity
import com.android.billingclient.api.g_2
import com.android.billingclient.api.h_2
import com.android.billingclient.api.k_2
import com.telriro.premiumhelper.Offer

internal class LaunchBillingFlow(
    private val offer: Offer,
    private val billing: Billing,
    private val activity: Activity
) {

    suspend fun run() {
        try {
            // The description "debug-offer" is the text DebugPurchaseFlow writes into its fake
            // details, so offers built from those details never reach the real client.
            if (offer.skuDetails?.b?.optString("description") == "debug-offer") {
                billing.launchDebugBillingFlow(activity, offer)
                return
            }

            val client = billing.billingConnector.connect()
            // The query runs only when the offer has no details of its own.
            val skuDetails = offer.skuDetails
                ?: billing.querySkuDetails(client, offer.sku, offer.skuType)

            val billingFlowParams = g_2().apply {
                d = h_2().apply {
                    c = true
                }
                b = arrayListOf(skuDetails)
                a = billing.userIdProvider.fetchUserId()
                c = true
            }.a()

            billing.logger.debug("Launching billing flow for offer: $offer")

            client.a(activity, billingFlowParams)
        } catch (e: Exception) {
            // Connect, query and launch failures are handled alike here, and the emitted result
            // carries the exception message, or an empty string when there is none.
            billing.logger.error(e)
            billing.purchasesFlow.emit(
                PurchasesResult(
                    billingResult = k_2.a()
                        .apply {
                            b = e.message ?: ""
                            a = 5 // DEVELOPER_ERROR
                        }.a(),
                    purchases = null
                )
            )
        }
    }

}
