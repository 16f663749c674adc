/*
 * Has a single abstract method, so a Kotlin lambda can be passed where one is expected.
 */
package app.functions

/** A one-argument mapping (java.util.function.Function / Guava Function shape). */
fun interface MappingFunction<A, B> {
    fun apply(obj: A): B
}
