/*
 * Takes length before data, the reverse of the library call it forwards to, and passes no decode
 * options.
 */
package app.imaging

import android.graphics.Bitmap
import androidx.media3.datasource.BitmapUtil
import java.io.IOException

// Stands for androidx.media3.datasource.BitmapUtil.decode (throws ParserException for undecodable data).
object BitmapDecoder {
    @JvmStatic
    @Throws(IOException::class)
    fun decode(length: Int, data: ByteArray): Bitmap = BitmapUtil.decode(data, length, null)
}
