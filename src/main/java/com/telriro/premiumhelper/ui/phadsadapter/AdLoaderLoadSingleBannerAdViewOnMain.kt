/*
 * Invoked on the main dispatcher by AdLoaderLoadSingleBannerAdViewJob. invoke throws
 * NullPointerException on every call and never writes to the slot, so the slot keeps whatever the
 * caller put in it.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import android.view.View

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

/**
 * The Ref.ObjectRef lets the caller and this block share one view slot.
 */
class AdLoaderLoadSingleBannerAdViewOnMain(
    adLoader: AdLoader?,
    private val bannerView: Ref.ObjectRef<View?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // the owning loader is never handed in, so reaching it always fails
        throw NullPointerException()
    }
}
