package app.databinding

import app.components.QualifiedKey

/**
 * Stands for com.google.firebase.components.ComponentContainer (R8 left it under this name): what a
 * component factory reads its dependencies from.
 */
interface DeleteItemsBinding {
    /** The one instance registered for [key], or null. */
    fun <T> get(key: QualifiedKey<T>): T?

    /** Every instance registered into the set [key]; empty when there is none. */
    fun <T> setOf(key: QualifiedKey<T>): Set<T>
}
