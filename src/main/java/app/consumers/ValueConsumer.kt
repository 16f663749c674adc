/*
 * A functional interface that takes one value and returns nothing.
 */
package app.consumers

/** A consumer of one value (java.util.function.Consumer shape). */
fun interface ValueConsumer<T> {
    fun accept(obj: T)
}
