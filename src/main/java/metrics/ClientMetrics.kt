/*
 * Plain holder of drop statistics: for each log source, dropped counts with their reasons, plus
 * cache size figures and the time window they cover.
 */
package metrics

// Stands for datatransport ClientMetrics: dropped-event counts per log source over a time window.
class ClientMetrics(
    @JvmField val window: TimeWindow?,
    @JvmField val sourceMetrics: List<LogSourceMetrics>,
    @JvmField val globalMetrics: GlobalMetrics?,
    @JvmField val appNamespace: String
) {
    class TimeWindow(@JvmField val startMs: Long, @JvmField val endMs: Long)

    class LogEventDropped(@JvmField val eventsDroppedCount: Long, @JvmField val reason: DropReason)

    class LogSourceMetrics(@JvmField val logSource: String, @JvmField val logEventDropped: List<LogEventDropped>)

    class GlobalMetrics(@JvmField val currentCacheSizeBytes: Long, @JvmField val maxCacheSizeBytes: Long)

    companion object {
        /**
         * Shared empty instance with no window, no sources, no global figures and an empty
         * namespace, usable when nothing has been recorded.
         */
        @JvmField
        val defaultValue: ClientMetrics = ClientMetrics(null, emptyList(), null, "")
    }
}
