/*
 * Logs that the configuration step was skipped by capping, marks the tracker's startup data as
 * capped when that data exists, then finishes tracking with "success", so a capped run still
 * counts as a completed startup.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.performance.StartupPerformanceTracker

internal suspend fun initTotoConfigCapped(premiumHelper: PremiumHelper) {
        premiumHelper.getLogger().info("Toto configuration skipped due to capping")
        // The shared tracker is created on first use
        var tracker = StartupPerformanceTracker.instance
        if (tracker == null) {
            tracker = StartupPerformanceTracker()
            StartupPerformanceTracker.instance = tracker
        }
        val startupData = tracker.startupData
        startupData?.setTotoConfigCapped(true)
        tracker.finishTracking("success")
    }
