package app.components

/**
 * Stands for com.google.firebase.components.ComponentContainer: what a
 * component factory reads its dependencies from.
 */
interface ComponentContainer {
    /** The one instance registered for [key], or null. */
    fun <T> get(key: QualifiedKey<T>): T?

    /** Every instance registered into the set [key]; empty when there is none. */
    fun <T> setOf(key: QualifiedKey<T>): Set<T>
}
