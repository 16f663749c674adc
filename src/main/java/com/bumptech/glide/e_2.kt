/*
 * Holds process-wide mutable flags and settings as static fields that code across the app reads
 * and writes, and routes log lines to two fixed tags. Values start at their defaults each time the
 * process starts, since nothing here saves them. The transport helpers build a tag from a fixed
 * prefix, cut it to 23 characters, and log only when that tag is loggable at the requested level.
 */
package com.bumptech.glide

import android.util.Log

/** Not Glide: the app's shared static state and log helpers. */
object e_2 {
    /**
     * Fixed tags; every helper except the transport ones logs under one of these.
     */
    private const val TAG = "InstaDownloader"
    private const val BILLING_TAG = "BillingHelper"

    /** Clipboard text of the link the floating icon is downloading. */
    @JvmField
    var clipboardLink: String = ""

    /** Whether the user is premium (set by billing from the active products). */
    @JvmField
    var b: Boolean = false

    /** True while the premium screen is shown. */
    @JvmField
    var c: Boolean = false

    /** Time (ms) a post lookup may take before it is reported as a timeout. */
    @JvmField
    var postLookupTimeoutMs: Long = 30_000L

    /** Call-to-action colour of the on-boarding native ad. */
    @JvmField
    var nativeAdCtaColor: String = "#FB7E6A"

    /** Whether the premium screen was opened from the first-run flow (splash/on-boarding). */
    @JvmField
    var h: Boolean = false

    /** True while an app-open ad is showing. */
    @JvmField
    var i: Boolean = false

    /** When (ms since epoch) the last app-open ad was dismissed. */
    @JvmField
    var appOpenAdDismissedAt: Long = 0L

    /** Seconds that must pass between two interstitials. */
    @JvmField
    var interstitialCappingSeconds: Int = 30

    /** True while a screen of its own (crash screen, floating-icon screen) is in front. */
    @JvmField
    var isOwnScreenShowing: Boolean = false

    /** True when there is no downloaded profile to list. */
    @JvmField
    var noProfileFound: Boolean = false

    /** Whether the premium screen was opened from the floating icon. */
    @JvmField
    var n: Boolean = false

    /** Billing log line. */
    @JvmStatic
    fun logBilling(message: String) {
        Log.d(BILLING_TAG, message)
    }

    @JvmStatic
    fun logDebug(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun logInfo(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun logWarning(message: String) {
        Log.w(TAG, message)
    }

    @JvmStatic
    fun logError(message: String) {
        Log.e(TAG, message)
    }

    /** Error line for a failure, such as an ad that could not load. */
    @JvmStatic
    fun logFailure(message: String) {
        // Same level and tag as logError.
        Log.e(TAG, message)
    }

    /** Log tag of the transport runtime ("TransportRuntime." + tag, at most 23 characters). */
    @JvmStatic
    fun transportLogTag(tag: String): String {
        // Example: tag "Upload" gives "TransportRuntime.Upload", exactly 23 characters, so it is
        // kept whole; a longer result is cut to its first 23.
        val full = "TransportRuntime.$tag"
        // Older Android versions reject log tags longer than 23 characters in isLoggable.
        return if (full.length > 23) full.substring(0, 23) else full
    }

    /** Debug line with one format argument, when the tag is loggable. */
    @JvmStatic
    fun logTransportDebug(tag: String, format: String, arg: Any?) {
        val fullTag = transportLogTag(tag)
        // Checking first skips String.format when debug logging is off for the tag.
        if (Log.isLoggable(fullTag, Log.DEBUG)) {
            Log.d(fullTag, String.format(format, arg))
        }
    }

    /** Error line with its exception. */
    @JvmStatic
    fun logTransportError(tag: String, message: String, throwable: Throwable?) {
        val fullTag = transportLogTag(tag)
        if (Log.isLoggable(fullTag, Log.ERROR)) {
            // A null throwable makes Log.e log only the message.
            Log.e(fullTag, message, throwable)
        }
    }
}
