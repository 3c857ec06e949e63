/*
 * Waits up to timeout milliseconds for a load result, and returns false on timeout.
 */
package com.telriro.ads.admob

import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun AdMobInterstitialManager.waitForInterstitial(timeout: Long): Boolean {
    return withTimeoutOrNull(timeout) {
        waitForInterstitialResult()
    } ?: false
}
