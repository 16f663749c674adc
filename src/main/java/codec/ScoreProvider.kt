/*
 * Ranks a decoder by an integer score; the codec argument is untyped and may be null.
 */
package codec

// Stands for media3's MediaCodecUtil.ScoreProvider: a rank for each decoder (higher first).
fun interface ScoreProvider {
    fun getScore(codec: Any?): Int
}
