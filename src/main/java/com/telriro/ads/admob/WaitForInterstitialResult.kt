/*
 * Suspends until the flow holds a load result, then returns true. A success is also written back
 * as the current value.
 */
package com.telriro.ads.admob

import com.telriro.premiumhelper.util.isSuccess
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal suspend fun AdMobInterstitialManager.waitForInterstitialResult(): Boolean {
    val result = mutableInterstitialFlow.filterNotNull().first()

    if (result.isSuccess()) {
        mutableInterstitialFlow.value = result
    }

    return true
}
