/*
 * Marks the visited flag and adds the entry's destination, passing the entries that end at this
 * one.
 */
package app.navigation

import android.os.Bundle
import app.actions.BackStackEntry
import app.refs.BubbleState
import app.refs.IndexRef

class SublistNavigationAction(
    @JvmField val visitedFlag: BubbleState,
    @JvmField val entries: ArrayList<BackStackEntry>,
    @JvmField val indexHolder: IndexRef,
    @JvmField val navigator: FileLocationClickListener,
    @JvmField val arguments: Bundle
) : Function1<BackStackEntry, Unit> {

    override fun invoke(entry: BackStackEntry) {
        visitedFlag.value = true
        var childEntries: List<BackStackEntry> = emptyList()
        val index = entries.indexOf(entry)
        if (index != -1) {
            // Hands over the entries from the last consumed position up to this entry.
            val fromIndex = indexHolder.value
            // With the stored index at 0 and the entry at position 2, entries 0 to 2 go out and
            // the index becomes 3; subList throws if the stored index is past this entry.
            childEntries = entries.subList(fromIndex, index + 1)
            indexHolder.value = index + 1
        }
        navigator.addEntry(entry.destination, arguments, entry, childEntries)
    }
}
