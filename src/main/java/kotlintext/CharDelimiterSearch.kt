// Copies of kotlin-stdlib text code; only the stdlib itself may declare package kotlin.text.
package kotlintext

class CharDelimiterSearch(@JvmField val delimiters: CharArray) : (CharSequence, Int) -> Pair<Int, Int>? {
    override fun invoke(sequence: CharSequence, currentIndex: Int): Pair<Int, Int>? {
        val index = sequence.indexOfAny(delimiters, currentIndex, ignoreCase = false)
        // The match length is always 1, because each delimiter is a single char. Null means no
        // delimiter is left.
        return if (index < 0) null else index to 1
    }
}
