/*
 * Wraps a NavDestination. The factory method of returns a DestinationGraph for NavGraph nodes, so
 * callers can test for a graph with is. Equality, hash and text all come from the wrapped
 * destination.
 */
package app.actions

import androidx.navigation.NavDestination
import androidx.navigation.NavGraph

// Stands for androidx.navigation.NavDestination: a node of the navigation graph.
open class Destination(@JvmField val navDestination: NavDestination) {

    // Stands for the destination's id/route record; key is the id the back stack maps use.
    class Details(@JvmField val id: Int, @JvmField val key: Int, @JvmField val route: String?)

    val details: Details
        get() = Details(navDestination.id, navDestination.id, navDestination.route)

    val parent: DestinationGraph?
        get() = navDestination.parent?.let { DestinationGraph(it) }

    override fun equals(other: Any?): Boolean =
        other is Destination && other.navDestination == navDestination

    override fun hashCode(): Int = navDestination.hashCode()

    override fun toString(): String = navDestination.toString()

    companion object {
        @JvmStatic
        fun of(destination: NavDestination): Destination =
            if (destination is NavGraph) DestinationGraph(destination) else Destination(destination)
    }
}
