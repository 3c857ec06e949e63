/*
 * Loads a native ad view through the PremiumHelper instance's ad manager, using the caller's
 * binder, then tries to hand the view on. Every path reaches the outer finally, which throws
 * NullPointerException. That exception replaces anything still in flight, such as the failure from
 * !! on a null view, so invoke never completes normally.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import logging.AdLogger

import android.view.View

import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.util.OperationSuccess

import nativead.NativeAdBinder

import kotlinx.coroutines.CoroutineScope

class AdLoaderLoadNativeAdJob(
    binder: NativeAdBinder?,
    adLoader: AdLoader?,
    private val loadedAdIndex: Int
) : suspend (CoroutineScope) -> Unit {

    // The caller's binder, handed on to the load so the ad is bound to the caller's layout.
    private val viewBinder: NativeAdBinder? = binder

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Declared without an initializer. The inner try either assigns it once or returns, so
            // the compiler knows it is set afterwards.
            val view: View?
            try {
                val premiumHelper = PremiumHelper.getInstance()
                // loadNativeAd runs in the caller's coroutine context, with no dispatcher switch.
                // A fresh AdLoadListener is made for each call.
                val result = premiumHelper.adManager.loadNativeAd(viewBinder, AdLoadListener(), false, null)
                // Only an OperationSuccess yields a view; any other result leaves it null.
                view = if (result is OperationSuccess<*>) result.value as View else null
            } catch (e: Exception) {
                AdLogger.error("Failed to load ad: " + e.message)
                // This return still runs the finally block, so the call ends in that exception.
                return
            }
            // A null view throws here, outside the inner catch, so it goes unlogged.
            view!!
            // This try is kept apart from the load so that a failure here is logged. The outer
            // finally still throws afterwards.
            try {
                // the owning loader is never handed in, so passing the view to it fails
                throw NullPointerException()
            } catch (e: Exception) {
                AdLogger.error("Failed to load ad: " + e.message)
            }
        } finally {
            // the owning loader is never handed in, so reaching it always fails
            throw NullPointerException()
        }
    }
}
