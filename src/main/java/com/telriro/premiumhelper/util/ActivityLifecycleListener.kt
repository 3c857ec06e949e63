/*
 * Wraps an Application lifecycle callback, which gets the flow's channel, in a callbackFlow so
 * each collector registers its own callback and removes it when collection stops.
 */
package com.telriro.premiumhelper.util

import android.app.Application
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

// The callback stays registered until the flow's channel is closed.
internal fun Application.onActivityResumed(): Flow<Unit> = callbackFlow {
    LifecycleCallbackChannel(channel = this).let { callback ->
        this@onActivityResumed.registerActivityLifecycleCallbacks(callback)
        // awaitClose suspends until the collector cancels; callbackFlow throws
        // IllegalStateException if the block returns without it.
        awaitClose {
            this@onActivityResumed.unregisterActivityLifecycleCallbacks(callback)
        }
    }
}
