/*
 * Wraps the callback-based InterstitialAd.load in a suspending call that yields a PremiumResult.
 * The ad unit id is chosen for the interstitial type, and the continuation is passed to
 * InterstitialLoadCallback together with preloadInfo and the activity.
 */
package com.telriro.ads.admob

import android.app.Activity
import com.android.billingclient.api.a_2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.telriro.ads.AdManager.AdType
import com.telriro.ads.AdUnitIdProvider
import com.telriro.premiumhelper.util.PremiumFailure
import com.telriro.premiumhelper.util.PremiumResult
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal suspend fun AdMobInterstitialManager.loadInterstitialAd(
    adUnitIdProvider: AdUnitIdProvider,
    useTestAds: Boolean,
    activity: Activity,
): PremiumResult<InterstitialAd> {
    val adUnitId = adUnitIdProvider.getAdUnitId(AdType.INTERSTITIAL, false, useTestAds)

    log.d("AdManager: Loading interstitial ad: ($adUnitId)")

    val preloadInfo = a_2(adUnitId, 3)

    return suspendCancellableCoroutine { cont ->
        try {
            InterstitialAd.load(
                activity,
                adUnitId,
                AdRequest.Builder().build(),
                InterstitialLoadCallback(cont, preloadInfo, activity),
            )
        } catch (e: Exception) {
            // A synchronous throw from load resumes the call with a failure. The isActive check
            // avoids resuming a continuation that was already cancelled or completed.
            if (cont.isActive) cont.resume(PremiumFailure(e))
        }
    }
}
