/*
 * Logs the outcome of automatically acknowledging a purchase through the billing logger, at info
 * level when the result counts as successful and at error level otherwise.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.k_2

internal class AutoAcknowledgeCallback(
    private val billing: Billing,
    private val purchase: Purchase
) : (k_2) -> Unit {

    override fun invoke(billingResult: k_2) {
        if (billingResult.isSuccessful()) {
            billing.logger.info("Auto Acknowledge $purchase result: ${billingResult.a}")
        } else {
            billing.logger.error("Auto Acknowledge $purchase failed ${billingResult.a}")
        }
    }
}
