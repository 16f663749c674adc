/*
 * Wraps an okio.Buffer, returning itself from each write so calls can be chained, and forwards
 * size and reads to the wrapped buffer.
 */
package bytes

// Stands for okio.Buffer, with the write forms R8 left (range first, then the string).
class Buffer {
    private val buffer = okio.Buffer()

    val size: Long
        get() = buffer.size

    fun writeByte(b: Int): Buffer {
        buffer.writeByte(b)
        return this
    }

    fun writeUtf8(string: String): Buffer {
        buffer.writeUtf8(string)
        return this
    }

    /** Writes string[beginIndex, endIndex) as UTF-8. */
    fun writeUtf8(beginIndex: Int, endIndex: Int, string: String): Buffer {
        // The arguments are reordered for okio, which takes the string first. The range excludes
        // its end, so (1, 3, "abcd") writes "bc".
        buffer.writeUtf8(string, beginIndex, endIndex)
        return this
    }

    fun readByte(): Byte = buffer.readByte()

    /**
     * Reads and removes byteCount bytes; okio throws EOFException when fewer bytes are buffered.
     */
    fun readByteString(byteCount: Long): okio.ByteString = buffer.readByteString(byteCount)

    fun readByteString(): okio.ByteString = buffer.readByteString()
}
