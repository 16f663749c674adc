/*
 * A Destination over a NavGraph that adds the graph's start destination id and a node lookup. The
 * lookup wraps its result through Destination.of and gives null when no node has the id.
 */
package app.actions

import androidx.navigation.NavGraph

// Stands for androidx.navigation.NavGraph: a destination holding other destinations.
class DestinationGraph(@JvmField val graph: NavGraph) : Destination(graph) {

    class GraphDetails(@JvmField val startDestinationId: Int)

    val graphDetails: GraphDetails
        get() = GraphDetails(graph.startDestinationId)

    /** The node with [id] in this graph or, failing that, in its parents. */
    fun findNode(id: Int): Destination? = graph.findNode(id)?.let { of(it) }
}
