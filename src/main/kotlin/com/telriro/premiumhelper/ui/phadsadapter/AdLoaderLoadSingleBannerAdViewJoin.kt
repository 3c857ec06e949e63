/*
 * A suspending block that waits for one given Job, usable wherever a suspend (CoroutineScope) ->
 * Unit is taken. The scope it receives goes unused.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class AdLoaderLoadSingleBannerAdViewJoin(private val job: Job) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the given job finishes, whether it completed, failed or was cancelled.
        job.join()
    }
}
