/*
 * A functional interface whose resolve call produces its value only when asked, possibly null.
 */
package app.reflect

/** One entry of a type-argument list, resolved on demand (DispatchingFunction kind 1 resolves the first). */
fun interface TypeEntry {
    fun resolve(): Any?
}
