/*
 * Suspends while the ad manager loads a native ad, returning whatever it yields, possibly null.
 */
package com.telriro.premiumhelper

import com.google.android.gms.ads.nativead.NativeAd

internal suspend fun PremiumHelper.getNativeAdmobAdRx(): NativeAd? {
        return adManager.loadNativeAd()
    }
