/*
 * Wraps a component with the nodes it depends on and the nodes that depend on it.
 */
package components

/** Stands for Firebase's CycleDetector.ComponentNode: a component with its graph edges. */
class ComponentNode(val component: Component<*>) {
    val dependencies: MutableSet<ComponentNode> = HashSet()
    val dependents: MutableSet<ComponentNode> = HashSet()
}
