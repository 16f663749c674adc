/*
 * A single-method factory that turns a dependency container into a component instance.
 */
package app.components

/** Stands for Firebase's ComponentFactory: builds a component from the container it is given. */
fun interface ComponentCreator<T> {
    fun create(c: ComponentContainer): T
}
