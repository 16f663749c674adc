/*
 * Sets both flags to true before handing the popped entry, the saveState choice and the back stack
 * to the owner's popEntry.
 */
package app.navigation

import app.actions.BackStackEntry
import app.refs.BubbleState

class PopStateAction(
    @JvmField val poppedFlag: BubbleState,
    @JvmField val savedFlag: BubbleState,
    @JvmField val owner: FileLocationClickListener,
    @JvmField val saveState: Boolean,
    @JvmField val backStack: kotlin.collections.ArrayDeque<BackStackEntry>
) : Function1<BackStackEntry, Unit> {

    override fun invoke(popped: BackStackEntry) {
        poppedFlag.value = true
        savedFlag.value = true
        owner.popEntry(popped, saveState, backStack)
    }
}
