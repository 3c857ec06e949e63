/*
 * Fetches the configuration through the feature's getConfig and times it in the shared startup
 * tracker, stamping the start before the suspending call and the end in either outcome. On
 * success, the completion time is also kept in the helper's startup timestamps and saved to
 * preferences. On failure, result.element is set to false. It is never set to true here, so the
 * caller supplies the starting value.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.performance.StartupPerformanceTracker
import com.telriro.premiumhelper.util.onFailure
import com.telriro.premiumhelper.util.onSuccess
import kotlin.jvm.internal.Ref

internal suspend fun initTotoConfigFetch(premiumHelper: PremiumHelper, result: Ref.BooleanRef) {
    // The shared tracker is created on first use
    var tracker = StartupPerformanceTracker.instance
    if (tracker == null) {
        tracker = StartupPerformanceTracker()
        StartupPerformanceTracker.instance = tracker
    }
    val startupData = tracker.startupData
    startupData?.setTotoConfigStartTimestamp(System.currentTimeMillis())
    val configResult = premiumHelper.totoFeature.getConfig()
    configResult.onSuccess {
        var tracker2 = StartupPerformanceTracker.instance
        if (tracker2 == null) {
            tracker2 = StartupPerformanceTracker()
            StartupPerformanceTracker.instance = tracker2
        }
        val startupData = tracker2.startupData
        startupData?.setTotoConfigEndTimestamp(System.currentTimeMillis())
        // Each of these lines reads the clock separately, so the three stored times can differ
        // slightly.
        premiumHelper.startupTimestamps.totoConfigTimestamp = System.currentTimeMillis()
        premiumHelper.preferences.recordTimestamp(System.currentTimeMillis(), "toto_get_config_timestamp")
    }
    configResult.onFailure {
        var tracker3 = StartupPerformanceTracker.instance
        if (tracker3 == null) {
            tracker3 = StartupPerformanceTracker()
            StartupPerformanceTracker.instance = tracker3
        }
        val startupData = tracker3.startupData
        startupData?.setTotoConfigEndTimestamp(System.currentTimeMillis())
        result.element = false
    }
}
