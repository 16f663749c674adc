/*
 * Keeps destinations whose details key is not yet in the owner's destinationStates map, returning
 * true for them.
 */
package app.navigation

import app.actions.Destination

class DestinationFilter(
    @JvmField val owner: FileLocationClickListener,
    @JvmField val mode: Int
) : Function1<Destination, Boolean> {

    override fun invoke(destination: Destination): Boolean {
        return when (mode) {
            0 -> !owner.destinationStates.containsKey(destination.details.key)
            else -> !owner.destinationStates.containsKey(destination.details.key)
        }
    }
}
