/*
 * Declares one method that takes and returns a nullable value.
 */
package app.callbacks

/** A one-value function as an interface (the grouped callback classes implement it next to others). */
interface ValueCallback {
    fun apply(obj: Any?): Any?
}
