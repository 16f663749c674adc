/*
 * Sets up the app process at start: it builds the injection component once per instance and
 * registers a worker factory that maps three worker class names to providers from that component.
 * It then sets preferences and the light theme, and, unless the tamper check stops it, sets up
 * process-specific WebView storage, main-process startup work and ads, a crash handler and push
 * messaging. The order in onCreate matters because initializeWorkers is what calls super.onCreate,
 * and the tamper check returns early, skipping every step after it.
 */
package com.solrinia.instagramdownloader.app

import dagger.hilt.android.internal.managers.ApplicationComponentManager

import app.ads.AdManager

import android.app.ActivityManager
import android.app.Application
import android.os.Build
import android.util.Log
import android.webkit.WebView

import androidx.appcompat.app.AppCompatDelegate

import com.google.common.collect.ImmutableMap

import core.AppComponent
import core.AppCrashHandler
import core.StartupCoroutine

import androidx.hilt.work.HiltWorkerFactory
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory

import app.download.AppPreferences

import generated.GeneratedComponent

import security.TamperDetector

import support.AppComponentSupplier

import coroutines.CoroutineLaunch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.onesignal.OneSignal

/**
 * Custom Application class.
 * Handles dependency injection and global states.
 */

public class MyApplication : Application(), GeneratedComponent, WorkConfigurationProvider {

    /**
     * Built once per instance; generatedComponent() and initializeWorkers() both reach the
     * component through it.
     */
    val lazyComponent = ApplicationComponentManager(AppComponentSupplier(this, 12))

    /**
     * Goes through the same component manager that initializeWorkers uses, so both read the
     * component from one place.
     */
    override fun generatedComponent(): Any {
        return lazyComponent.generatedComponent()
    }

    override fun onCreate() {

        // Runs first because it also calls super.onCreate() and sets workerFactory, which later
        // code may read.
        initializeWorkers()


        AppPreferences.initialize(this)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // On a tampered device onCreate returns here, after preferences and night mode are set.
        // WebView setup, startup work, ads, the crash handler and push setup then never run.
        if (TamperDetector.isDeviceTampered()) {
            Log.e("MyApplication", "App terminated: Device is tampered.")
            return
        }

        // From Android P, separate processes cannot share one WebView data directory. Suffixing it
        // with the process name gives every non-main process its own directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName()
            if (processName != null && packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }

        // Finds this process's name by matching its pid in the running-process list. If that list
        // is null or lacks the pid, the name is null and main-process work is skipped.
        val pid = android.os.Process.myPid()
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val processName = manager.runningAppProcesses?.find { it.pid == pid }?.processName
        if (processName == applicationContext.packageName) {
            // Background startup work and ads setup run only in the main process
            CoroutineLaunch.launch(CoroutineScope(Dispatchers.IO), null, null, StartupCoroutine(this, null), 3)

            // firstLaunch lives in the companion, so the AdManager is created at most once per
            // process.
            if (firstLaunch) {
                firstLaunch = false
                if (adManager == null) {
                    adManager = AdManager(this)
                }
            }
        }

        // The handler receives uncaught exceptions from any thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(
            AppCrashHandler(this)
        )
        // A failure in push-messaging setup is only logged, so startup continues.
        try {
            OneSignal.initWithContext(this, "YOUR_APP_ID")
        } catch (e: Exception) {
            Log.e("MyApplication", "initWithContext failed", e)
        }

        Log.d("MyApplication", "Application initialized successfully.")

    }




    companion object {
        /**
         * Process-wide flag; only a new process sees it true again.
         */
        var firstLaunch = true // Tracks application's first launch

        /**
         * Shared AdManager; null until the main process's onCreate creates it.
         */
        var adManager: AdManager? = null

        lateinit var workManager: androidx.work.WorkManager

    }

    /**
     * Builds workerFactory only on the first call, guarded by initialized, but calls
     * super.onCreate() on every call. Each map key is a fully qualified worker class name paired
     * with the component's provider for that worker.
     */
    fun initializeWorkers() {
        if (!initialized) {
            initialized = true
            val component = lazyComponent.generatedComponent() as AppComponent
            workerFactory = WorkerFactoryModule_ProvideFactoryFactory.provideFactory(
                ImmutableMap.of(
                    "com.solrinia.instagramdownloader.services.BatchDownloadWorker", component.batchDownloadWorkerProvider,
                    "com.solrinia.instagramdownloader.services.DownloadCompletionWorker", component.downloadCompletionWorkerProvider,
                    "com.solrinia.instagramdownloader.services.DownloaderWorkerr", component.downloaderWorkerProvider
                )
            )
        }
        super.onCreate()
    }

    /**
     * Assigned only inside initializeWorkers; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * Keeps the worker map from being built more than once per instance.
     */
    var initialized = false
}
