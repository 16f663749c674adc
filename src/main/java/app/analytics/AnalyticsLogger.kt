/*
 * Every method writes to Logcat first and then calls Firebase through a null check, so events sent
 * before initialize reach only the log and are not queued.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's one analytics logger: named events, ad-load marks and ad errors go to Firebase
 * Analytics once [initialize] has run, and to the log always.
 */
object AnalyticsLogger {

    private const val TAG = "AnalyticsLogger"

    @JvmStatic
    var firebaseAnalytics: FirebaseAnalytics? = null

    /** Ads loaded in this process, counted by [logAdLoaded]. */
    @JvmStatic
    var adsLoaded: Int = 0
        private set

    /** Epoch milliseconds of the last ad load; 0 before any. */
    @JvmStatic
    var lastAdLoadedAt: Long = 0L
        private set

    @JvmStatic
    fun initialize(context: Context) {
        FirebaseApp.initializeApp(context)
        // initializeApp runs on every call, but the analytics instance is fetched only once, and
        // from the application context, so no activity is held.
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context.applicationContext)
        }
    }

    @JvmStatic
    fun logEvent(eventName: String) {
        Log.d(TAG, "event: $eventName")
        // An empty Bundle is sent when there are no parameters.
        firebaseAnalytics?.logEvent(eventName, Bundle())
    }

    @JvmStatic
    fun logEvent(eventName: String, params: Bundle) {
        Log.d(TAG, "event: $eventName $params")
        firebaseAnalytics?.logEvent(eventName, params)
    }

    /** An ad failed to load or show; the SDK's message goes out as the event's parameter. */
    @JvmStatic
    fun logError(message: String?) {
        val text = message ?: "unknown"
        Log.w(TAG, "ad error: $text")
        // A null message is sent as "unknown", and the text is cut to its first 100 characters for
        // the error_message parameter.
        firebaseAnalytics?.logEvent("ad_error", Bundle().apply { putString("error_message", text.take(100)) })
    }

    @JvmStatic
    fun logAdLoaded() {
        // The load is counted and stamped before logging, so the log line shows the new total; the
        // third load logs 3.
        adsLoaded++
        lastAdLoadedAt = System.currentTimeMillis()
        Log.d(TAG, "ad loaded ($adsLoaded in this process)")
        firebaseAnalytics?.logEvent("ad_loaded", Bundle())
    }
}
