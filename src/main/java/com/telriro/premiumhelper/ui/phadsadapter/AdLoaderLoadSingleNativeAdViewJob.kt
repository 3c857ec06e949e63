/*
 * Fetches the PremiumHelper instance, then fails with NullPointerException, which the catch logs.
 * Because the slot is cleared after the catch, a caller reading element once invoke returns always
 * sees null.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import logging.AdLogger

import android.view.View

import com.telriro.premiumhelper.PremiumHelper

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

class AdLoaderLoadSingleNativeAdViewJob(
    private val nativeAdView: Ref.ObjectRef<View?>,
    adLoader: AdLoader?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            PremiumHelper.getInstance()
            // the owning loader is never handed in, so loading through it always fails
            throw NullPointerException()
        } catch (e: Exception) {
            AdLogger.error("Failed to load ad: " + e.message)
        }
        // This runs after the catch, so the shared slot is always cleared, even when loading
        // failed.
        nativeAdView.element = null
    }
}
