/*
 * Exposes a segment byte size of 8192 as a shared constant.
 */
package bytes

// Stands for okio's segment bookkeeping: the byte size of one buffer segment.
object Segments {
    @JvmField
    val count: Int = 8192
}
