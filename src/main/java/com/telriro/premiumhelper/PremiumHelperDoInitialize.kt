/*
 * Starts the helper's subsystems inside the given scope and waits for them in dependency order.
 * The analytics, config and purchase setup tasks run at the same time. Once the configuration is
 * ready, the ad manager is signalled, its capping counters load, billing starts and startup work
 * is queued. Then the fallback task runs on the main thread. isInitialized turns true only at the
 * very end.
 */
package com.telriro.premiumhelper

import android.content.Context
import android.hardware.SensorManager
import androidx.appcompat.widget.Q0_2
import androidx.work.multiprocess.p_2
import com.telriro.ads.AdManager
import com.telriro.premiumhelper.performance.StartupPerformanceTracker
import com.telriro.premiumhelper.util.ShakeDetector
import com.telriro.premiumhelper.util.ShakeSensorListener
import com.telriro.premiumhelper.util.StartupLoader
import com.telriro.premiumhelper.util.WorkHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import logging.Logger
import reporting.CrashReporter

internal suspend fun PremiumHelper.doInitialize(scope: CoroutineScope) {
    scope.async(Dispatchers.Default) { initAnalytics() }
    val remoteConfigTask = scope.async(Dispatchers.IO) { initRemoteConfig() }
    val totoConfigTask = scope.async(Dispatchers.IO) { initTotoConfig() }
    val testyConfigTask = scope.async(Dispatchers.IO) { initTesty() }
    val purchasesTask = scope.async(Dispatchers.IO) { initPurchases() }

    // Remote config is started above even when skipped here; in that case it is awaited only if
    // toto config fails.
    val initTasks = if (configuration.shouldSkipRemoteConfig()) {
        listOf(totoConfigTask, testyConfigTask, purchasesTask)
    } else {
        listOf(totoConfigTask, remoteConfigTask, testyConfigTask, purchasesTask)
    }

    // awaitAll fails as soon as any listed task fails.
    val results = initTasks.awaitAll()
    // Toto config is first in both lists, so index 0 is always its result; false falls back to
    // waiting for remote config.
    if (results[0] == false) {
        Logger.warn("Failed to initialize toto config. Waiting to RemoteConfig")
        remoteConfigTask.await()
    }

    Logger.debug("Configuration is ready")

    // test ads are used only in debug mode
    adManager.useTestAds =
        (configuration.appConfig.isDebugMode() && configuration.appConfig.getAdManagerTestAds())
    // useTestAds is set before this emit so anything reacting to readiness sees the final value.
    adManager.configReadyFlow.emit(true)

    System.currentTimeMillis()
    val adManagerCounterLoadPromise = scope.async(Dispatchers.IO) { adManagerCappingTask() }
    adManagerCounterLoadPromise.join()

    billing.start()

    WorkHelper.runWithWorkManager(p_2.b(application), startupLoaderTask())

    // Loader failures are recorded and swallowed so initialization still completes.
    try {
        StartupLoader(application).load()
    } catch (e: Exception) {
        e.printStackTrace()
        CrashReporter.getInstance().record(e)
    }

    withContext(Dispatchers.Main) { fallbackTask() }

    // shake detection with the accelerometer, starting at standard gravity
    if (isDebugEnabled() && AdManager.SUPPORTED_PROVIDERS.contains(adManager.adProvider)) {
        val context: Context = application
        val shakeDetector = ShakeDetector()
        val sensorListener = ShakeSensorListener(shakeDetector)
        val sensorManager = context.getSystemService("sensor") as SensorManager
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(1), 3)
        shakeDetector.acceleration = 9.80665f
        shakeDetector.lastAcceleration = 9.80665f
        shakeDetector.listener = Q0_2(this, 24)
    }

    // Creates and stores the shared tracker only when none exists yet.
    var tracker = StartupPerformanceTracker.instance
    if (tracker == null) {
        tracker = StartupPerformanceTracker()
        StartupPerformanceTracker.instance = tracker
    }
    // Both fields are written only when startup data is present.
    tracker.startupData?.let { it.launchedByUser = it.isSplashScreenShown }
    tracker.startupData?.let { it.phEndTimestamp = System.currentTimeMillis() }

    // Set last, so observers see true only after every step above has finished.
    this.isInitialized.value = true
}
