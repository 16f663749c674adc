/*
 * Reads the eight-byte header of a RIFF chunk without consuming input. The header is a four-byte
 * id read big-endian, then a little-endian unsigned 32-bit payload size.
 */
package app.wav

import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.ExtractorInput
import java.io.IOException

// Stands for media3's WavHeaderReader.ChunkHeader: a RIFF chunk id and its payload size.
class ChunkHeader(@JvmField val id: Int, @JvmField val size: Long) {

    companion object {
        const val SIZE_IN_BYTES = 8

        /** Peeks the 8-byte header at the input's peek position into [scratch] and parses it. */
        @JvmStatic
        @Throws(IOException::class)
        fun peek(input: ExtractorInput, scratch: ParsableByteArray): ChunkHeader {
            // peekFully moves only the peek position, so the read position stays at the chunk
            // start. scratch.data must be at least eight bytes long.
            input.peekFully(scratch.data, 0, SIZE_IN_BYTES)
            scratch.setPosition(0)
            val id = scratch.readInt()
            // The size is kept as a Long because unsigned values above Int.MAX_VALUE, up to
            // 4294967295, do not fit in an Int.
            val size = scratch.readLittleEndianUnsignedInt()
            return ChunkHeader(id, size)
        }
    }
}
