/*
 * Wraps an Element in a holder whose toString shows the wrapped element.
 */
package elements

// Stands for the wrapper factory used with [Element]: holds the element for later use.
object Elements {
    class Wrapped(@JvmField val element: Element) {
        override fun toString(): String = "Wrapped($element)"
    }

    @JvmStatic
    fun wrap(element: Element): Wrapped = Wrapped(element)
}
