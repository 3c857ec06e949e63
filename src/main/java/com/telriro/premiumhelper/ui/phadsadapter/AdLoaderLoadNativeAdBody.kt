/*
 * Suspend function object over a CoroutineScope. Every call to invoke throws NullPointerException,
 * whatever scope it receives.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend body taking a scope; the adLoader argument is never stored.
 */
class AdLoaderLoadNativeAdBody(adLoader: AdLoader?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // the owning loader is never handed in, so reaching it always fails
        throw NullPointerException()
    }
}
