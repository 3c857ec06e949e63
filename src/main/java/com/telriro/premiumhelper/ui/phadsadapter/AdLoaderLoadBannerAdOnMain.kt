/*
 * Called on the main dispatcher by AdLoaderLoadBannerAdJob, which discards its result. Every call
 * throws NullPointerException, so it never returns a Boolean.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend body typed to return Boolean; the adLoader argument is never stored.
 */
class AdLoaderLoadBannerAdOnMain(adLoader: AdLoader?) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // the owning loader is never handed in, so reaching it always fails
        throw NullPointerException()
    }
}
