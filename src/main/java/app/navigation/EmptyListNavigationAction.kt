/*
 * Marks the visited flag, then asks the navigator to add the destination with its arguments for
 * the given entry, handing over no child entries.
 */
package app.navigation

import android.os.Bundle
import app.actions.BackStackEntry
import app.actions.Destination
import app.refs.BubbleState

class EmptyListNavigationAction(
    @JvmField val visitedFlag: BubbleState,
    @JvmField val navigator: FileLocationClickListener,
    @JvmField val destination: Destination,
    @JvmField val arguments: Bundle
) : Function1<BackStackEntry, Unit> {

    override fun invoke(entry: BackStackEntry) {
        visitedFlag.value = true
        val emptyList = emptyList<BackStackEntry>()
        navigator.addEntry(destination, arguments, entry, emptyList)
    }
}
