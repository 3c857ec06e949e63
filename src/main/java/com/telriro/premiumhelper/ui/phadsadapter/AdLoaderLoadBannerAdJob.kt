/*
 * Runs AdLoaderLoadBannerAdOnMain on the main dispatcher and logs what it throws. Whatever happens
 * there, invoke then ends in NullPointerException from its finally block, so callers never see a
 * normal return.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import logging.AdLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdLoaderLoadBannerAdJob(
    adLoader: AdLoader?,
    private val loadedAdIndex: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * A CancellationException from withContext is also an Exception, so cancellation is logged
     * here like any other failure.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Runs the inner step on the main thread; its failure is only logged.
            withContext(Dispatchers.Main) {
                // The inner step is built with null for its loader, and its Boolean result is
                // discarded.
                AdLoaderLoadBannerAdOnMain(null).invoke(this)
            }
        } catch (e: Exception) {
            // Logging does not end the call, because the finally block still throws afterwards.
            AdLogger.error("Failed to load ad: " + e.message)
        } finally {
            // the owning loader is never handed in, so reaching it always fails
            throw NullPointerException()
        }
    }
}
