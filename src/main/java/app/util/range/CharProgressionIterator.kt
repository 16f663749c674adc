/*
 * Yields chars from first, adding step after each one, and stops after returning the one whose
 * code equals last; 'a' to 'c' with step 1 gives a, b, c.
 */
package app.util.range

internal class CharProgressionIterator(first: Char, last: Char, val step: Int) : CharIterator() {
    private val last = last.code
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    /**
     * An empty progression parks next at last, so the first nextChar takes the last-value branch
     * and throws NoSuchElementException.
     */
    private var next = if (hasNext) first.code else this.last

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        if (value == last) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value.toChar()
    }
}
