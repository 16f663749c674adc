/*
 * Describes one graph component: what it provides, what it needs and how each need is injected,
 * and the factory that builds it.
 */
package components

import app.components.ComponentCreator

/**
 * Stands for Firebase's Component<T>: the interfaces it provides, what it depends on, its kind
 * ([type] 0 = a single value, 1 = a set element) and the factory that builds it.
 */
class Component<T>(
    val name: String?,
    val providedInterfaces: Set<Any>,
    val dependencies: Set<Dependency>,
    val instantiation: Int,
    val type: Int,
    val factory: ComponentCreator<T>,
    val publishedEvents: Set<Class<*>>
) {
    /**
     * One dependency: [anInterface] (a QualifiedKey), [type] 0 optional / 1 required / 2 set,
     * [injection] 0 direct / 1 provider / 2 deferred.
     */
    class Dependency(val anInterface: Any, val type: Int, val injection: Int) {
        override fun equals(other: Any?): Boolean =
            other is Dependency && anInterface == other.anInterface && type == other.type && injection == other.injection

        /**
         * Agrees with equals. For type 1 and injection 0, the hash is (h*31+1)*31, where h is the
         * interface's hash.
         */
        override fun hashCode(): Int = (anInterface.hashCode() * 31 + type) * 31 + injection
    }

    /**
     * For example, interfaces A and B, instantiation 0, type 0 and two dependencies print as
     * Component<A, B>{0, type=0, deps=2}.
     */
    override fun toString(): String =
        "Component<${providedInterfaces.joinToString(", ")}>{$instantiation, type=$type, deps=${dependencies.size}}"
}
