package app.util.range

internal class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive) {

    // A range whose first element is greater than its last is empty; all empty ranges are equal.
    override fun equals(other: Any?): Boolean {
        return other is CharRange && (first > last && other.first > other.last ||
                first == other.first && last == other.last)
    }

    override fun hashCode(): Int {
        // Every empty range hashes to -1, since equals treats all empty ranges as equal.
        return if (first > last) -1 else (31 * first.code + last.code)
    }

    override fun toString(): String = "$first..$last"

    companion object {
        /**
         * Empty because first exceeds last.
         */
        val EMPTY = CharRange('\u0001', '\u0000')
    }
}
