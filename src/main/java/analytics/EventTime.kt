package analytics

/** media3's analytics event time, as CallbackHandler's playback-stats constructors take it. */
typealias EventTime = androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime
