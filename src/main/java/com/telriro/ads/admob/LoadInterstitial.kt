/*
 * Loads one interstitial on the main dispatcher and publishes the outcome to the shared
 * interstitial flow. Before loading, a stale non-success result is dropped. The load is then
 * counted and timed in the shared performance tracker, and the global interstitial status is set
 * to FINISHED or FAILED. An exception becomes a PremiumFailure result instead of propagating.
 */
package com.telriro.ads.admob

import android.app.Activity
import com.telriro.ads.AdUnitIdProvider
import com.telriro.ads.InterstitialLoadStatus
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.performance.AdsLoadingPerformance
import com.telriro.premiumhelper.util.PremiumFailure
import com.telriro.premiumhelper.util.PremiumSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AdMobInterstitialManager.loadInterstitial(
    adUnitIdProvider: AdUnitIdProvider,
    useTestAds: Boolean,
    activity: Activity,
) {
    val currentAd = mutableInterstitialFlow.value
    // A loaded ad already in the flow is kept, and only a failure is reset to null, so callers
    // filtering out nulls wait for the new result rather than the old error.
    if (currentAd != null && currentAd !is PremiumSuccess) {
        mutableInterstitialFlow.value = null
    }

    // Creates and stores the shared tracker the first time it is needed.
    val tracker = AdsLoadingPerformance.instance ?: AdsLoadingPerformance().also { AdsLoadingPerformance.instance = it }
    tracker.interstitialLoadCount++
    val loadStartTime = System.currentTimeMillis()

    val result = try {
        withContext(Dispatchers.Main) {
            loadInterstitialAd(adUnitIdProvider, useTestAds, activity)
        }.also {
            // Only a load that did not throw is reported as finished; the catch reports FAILED.
            PremiumHelper.getInstance().adsLoadingState.interstitialStatus = InterstitialLoadStatus.FINISHED
        }
    } catch (e: Exception) {
        log.e(e, "AdManager: Failed to load interstitial ad")

        PremiumHelper.getInstance().adsLoadingState.interstitialStatus = InterstitialLoadStatus.FAILED
        PremiumFailure(e)
    } finally {
        // Runs on both the success and the failure path, so the elapsed time is tracked even when
        // the load throws.
        isLoading = false
        tracker.trackInterstitialLoadTime(System.currentTimeMillis() - loadStartTime)
    }

    mutableInterstitialFlow.emit(result)
}
