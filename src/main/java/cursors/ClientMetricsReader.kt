/*
 * Turns a cursor of dropped-event rows into one ClientMetrics. Rows are grouped by log source in
 * the map passed in, each group becomes a LogSourceMetrics on the builder, and the time window and
 * storage use are then read from the store's database before build is called. Because the map and
 * builder come from outside, anything they already hold is part of the result.
 */
package cursors

import android.database.Cursor
import android.database.DatabaseUtils
import app.query.QueryFunction
import helpers.MetricsBuilder
import metrics.ClientMetrics
import metrics.DropReason
import persistence.EventStore

// Stands for SQLiteEventStore's loadClientMetrics cursor step: groups the dropped-event rows
// (log_source, reason, events_dropped_count) by source and builds the ClientMetrics.
class ClientMetricsReader(
    @JvmField val store: EventStore,
    @JvmField val map: MutableMap<Any?, Any?>,
    @JvmField val builder: MetricsBuilder,
    @JvmField val kind: Int
) : QueryFunction<Cursor, Any?> {

    override fun apply(input: Cursor): Any? {
        // Columns by position are 0 for the log source, 1 for the reason code and 2 for the
        // dropped count; each row adds one entry, so two reasons for one source give a two-item
        // list.
        while (input.moveToNext()) {
            val logSource = input.getString(0)
            val reason = DropReason.fromNumber(input.getInt(1))
            val count = input.getLong(2)
            @Suppress("UNCHECKED_CAST")
            val list = map.getOrPut(logSource) { ArrayList<ClientMetrics.LogEventDropped>() }
                as MutableList<ClientMetrics.LogEventDropped>
            list.add(ClientMetrics.LogEventDropped(count, reason))
        }
        for ((source, dropped) in map) {
            @Suppress("UNCHECKED_CAST")
            builder.sourceMetrics.add(
                ClientMetrics.LogSourceMetrics(source.toString(), dropped as List<ClientMetrics.LogEventDropped>)
            )
        }
        val db = store.getDb()
        val now = store.clock.getTime()
        // The window starts at the last recorded metrics upload; with no state row it becomes now
        // to now.
        val lastUpload = db.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", arrayOf())
            .use { cursor -> if (cursor.moveToNext()) cursor.getLong(0) else now }
        builder.window = ClientMetrics.TimeWindow(lastUpload, now)
        val pageCount = DatabaseUtils.longForQuery(db, "PRAGMA page_count", null)
        val pageSize = DatabaseUtils.longForQuery(db, "PRAGMA page_size", null)
        // Bytes in use are page_count times page_size: for example, 25 pages of 4096 bytes give
        // 102400.
        builder.globalMetrics = ClientMetrics.GlobalMetrics(pageCount * pageSize, store.config.maxStorageSizeInBytes)
        builder.appNamespace = store.packageName
        return builder.build()
    }
}
