/*
 * Refreshes Billing's offer cache in the background: the public extension launches a child
 * coroutine and suspends until it finishes, and the private loader queries details for up to three
 * configured SKUs and stores each as an Offer keyed by its SKU code. A failure for one SKU is
 * logged and recorded in the shared PerformanceTracker singleton, and the remaining SKUs are still
 * tried. The tracker is created lazily at each use, marked as started before the queries, and
 * given an end time after the loop.
 */
package com.telriro.premiumhelper.util

import com.telriro.premiumhelper.Offer
import com.telriro.premiumhelper.configuration.ConfigKeys
import com.telriro.premiumhelper.performance.PerformanceTracker
import kotlinx.coroutines.L_2
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun Billing.updateOfferCache() {
    coroutineScope {
        // coroutineScope returns only after this job completes, so callers resume with the cache
        // already updated.
        launch(L_2.a) {
            loadOffers()
        }
    }
}

private suspend fun Billing.loadOffers() {
    try {
        var performanceTracker = PerformanceTracker.instance
        if (performanceTracker == null) {
            performanceTracker = PerformanceTracker()
            PerformanceTracker.instance = performanceTracker
        }
        performanceTracker.onStartLoadOffers()
        val billingConnector = billingClientProvider.getClient()
        val skuList = listOf(
            ConfigKeys.PRIMARY_OFFER_SKU,
            ConfigKeys.SECONDARY_OFFER_SKU,
            ConfigKeys.TERTIARY_OFFER_SKU
        )

        for (sku in skuList) {
            try {
                val skuCode = configuration.get(sku) as String
                // An empty configured code skips the SKU without querying it or counting it as
                // failed.
                if (skuCode.isNotEmpty()) {
                    val skuDetails = querySkuDetails(billingConnector, skuCode)
                    val offer = Offer(
                        skuDetails.sku,
                        skuDetails.d(),
                        skuDetails
                    )
                    log.info("Offer cached: $offer")
                    offerCache[skuCode] = offer
                }
            } catch (e: Exception) {
                log.e(e, "Failed to load offer for sku: $sku")
                var failureTracker = PerformanceTracker.instance
                if (failureTracker == null) {
                    failureTracker = PerformanceTracker()
                    PerformanceTracker.instance = failureTracker
                }
                val failedSku = sku.key as String
                // Nothing is recorded when offersLoadingData or its list is null.
                failureTracker.offersLoadingData?.failedSkuList?.add(failedSku)
            }
        }
        var endTracker = PerformanceTracker.instance
        if (endTracker == null) {
            endTracker = PerformanceTracker()
            PerformanceTracker.instance = endTracker
        }
        endTracker.offersLoadingData?.loadingEndTime = System.currentTimeMillis()
    } catch (e: Exception) {
        // Errors outside the per-SKU block, such as from getClient, abort the whole load and leave
        // loadingEndTime unset.
        log.e(e, "Offer cache update failed")
    }
}
