/*
 * Gives each drop reason a fixed number; EventStore stores this number in its reason column.
 */
package metrics

// Stands for datatransport LogEventDropped.Reason.
enum class DropReason(val number: Int) {
    REASON_UNKNOWN(0),
    MESSAGE_TOO_OLD(1),
    CACHE_FULL(2),
    PAYLOAD_TOO_BIG(3),
    MAX_RETRIES_REACHED(4),
    INVALID_PAYLOD(5),
    SERVER_ERROR(6);

    companion object {
        @JvmStatic
        fun fromNumber(number: Int): DropReason = entries.firstOrNull { it.number == number } ?: REASON_UNKNOWN
    }
}
