/*
 * Reads the first value of the interstitial flow and discards it.
 */
package com.telriro.ads.admob

import kotlinx.coroutines.flow.first

internal suspend fun AdMobInterstitialManager.clearInterstitials() {
    mutableInterstitialFlow.first()
}
