/*
 * Switches to the main dispatcher to run AdLoaderLoadSingleBannerAdViewOnMain with the caller's
 * shared view slot. Because it catches and logs whatever that step throws, this job returns
 * normally, unlike the banner job.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import logging.AdLogger

import android.view.View

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdLoaderLoadSingleBannerAdViewJob(
    adLoader: AdLoader?,
    private val bannerView: Ref.ObjectRef<View?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Any exception from the main-thread step, including cancellation, is logged, so
            // invoke returns normally.
            withContext(Dispatchers.Main) {
                AdLoaderLoadSingleBannerAdViewOnMain(null, bannerView).invoke(this)
            }
        } catch (e: Exception) {
            AdLogger.error("Failed to load ad: " + e.message)
        }
    }
}
