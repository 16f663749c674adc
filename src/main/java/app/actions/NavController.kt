/*
 * Extends NavHostController with a holder that mirrors NavController's saved-state fields. A host
 * fills the holder with the lifecycle owner, the navigator state, the back stack array, the saved
 * back stack states and the id map, then calls setGraph. setGraph packs whatever was filled into a
 * bundle under NavController's own keys, hands that bundle to restoreState, clears the fields and
 * finally sets the graph. Setting lifecycleOwner forwards to setLifecycleOwner at once, and
 * backQueue and navigatorProvider read straight from the controller.
 */
package app.actions

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import androidx.navigation.NavInflater
import androidx.navigation.NavigatorProvider

// Stands for androidx.navigation.NavHostController; [controllerImpl] holds the state a host sets up
// before the graph (owner, navigators, state to restore), applied through the public API.
class NavController(context: Context) : NavHostController(context) {

    @JvmField
    val controllerImpl = ControllerImpl(this)

    @JvmField
    var deepLinkHandled: Boolean = false

    /**
     * The inflater is taken from the controller on first use and kept from then on.
     */
    val graphInflater: Lazy<NavInflater> = lazy { navInflater }

    class ControllerImpl(private val controller: NavController) {

        // Latest state of the host's lifecycle, as seen by [lifecycleObserver].
        @JvmField
        var hostLifecycleState: Lifecycle.State = Lifecycle.State.INITIALIZED

        /**
         * The observer only records the target state of each event, so hostLifecycleState stays
         * INITIALIZED until this observer is added to a lifecycle.
         */
        @JvmField
        val lifecycleObserver: LifecycleObserver = LifecycleEventObserver { _, event ->
            hostLifecycleState = event.targetState
        }

        var lifecycleOwner: LifecycleOwner? = null
            set(value) {
                field = value
                // A null owner is stored here but not forwarded, so the controller keeps the owner
                // it had before.
                if (value != null) {
                    controller.setLifecycleOwner(value)
                }
            }

        @JvmField
        var viewModel: Any? = null

        val backQueue: List<NavBackStackEntry>
            get() = controller.currentBackStack.value

        val navigatorProvider: NavigatorProvider
            get() = controller.navigatorProvider

        @JvmField
        var navigatorStateToRestore: Bundle? = null

        @JvmField
        var backStackToRestore: Array<out Parcelable>? = null

        @JvmField
        val backStackStates: MutableMap<String, ArrayDeque<SavedBackStackEntry>> = LinkedHashMap()

        /**
         * Maps each destination id to the back stack id saved for it; a null id is written out as
         * an empty string.
         */
        @JvmField
        val backStackMap: MutableMap<Int, String?> = LinkedHashMap()

        /** Restores any state read from the host's saved bundle, then sets [graph]. */
        fun setGraph(graph: NavGraph, startDestinationArgs: Bundle?) {
            val saved = savedState()
            if (saved != null) {
                // The rebuilt bundle is handed over before setGraph, so the graph is set with that
                // state restored.
                controller.restoreState(saved)
            }
            // Every field is cleared after the hand-over, so a later setGraph without newly filled
            // fields restores nothing again.
            navigatorStateToRestore = null
            backStackToRestore = null
            backStackStates.clear()
            backStackMap.clear()
            controller.setGraph(graph, startDestinationArgs)
        }

        // Rebuilds the bundle NavController.saveState writes from the fields read out of it.
        private fun savedState(): Bundle? {
            if (navigatorStateToRestore == null && backStackToRestore == null &&
                backStackMap.isEmpty() && backStackStates.isEmpty() && !controller.deepLinkHandled
            ) {
                // If no field is filled and no deep link was handled, there is nothing to restore,
                // so restoreState is skipped.
                return null
            }
            val bundle = Bundle()
            navigatorStateToRestore?.let { bundle.putBundle(KEY_NAVIGATOR_STATE, it) }
            backStackToRestore?.let { bundle.putParcelableArray(KEY_BACK_STACK, it) }
            if (backStackMap.isNotEmpty()) {
                val destIds = IntArray(backStackMap.size)
                val ids = ArrayList<String>(backStackMap.size)
                var i = 0
                // Both arrays follow the map's insertion order, so position i in the destination
                // ids pairs with position i in the ids. For example, {5 to "a", 7 to null} gives
                // [5, 7] and ["a", ""].
                for ((destId, id) in backStackMap) {
                    destIds[i++] = destId
                    ids.add(id ?: "")
                }
                bundle.putIntArray(KEY_BACK_STACK_DEST_IDS, destIds)
                bundle.putStringArrayList(KEY_BACK_STACK_IDS, ids)
            }
            if (backStackStates.isNotEmpty()) {
                val ids = ArrayList<String>(backStackStates.size)
                for ((id, states) in backStackStates) {
                    ids.add(id)
                    // Each back stack id's entries go under the prefix followed by that id, and
                    // the id list written below is what lets a reader find those keys.
                    bundle.putParcelableArray(
                        KEY_BACK_STACK_STATES_PREFIX + id,
                        states.map { it.state }.toTypedArray()
                    )
                }
                bundle.putStringArrayList(KEY_BACK_STACK_STATES_IDS, ids)
            }
            // deepLinkHandled is written to every bundle that gets built, whether it is true or
            // false.
            bundle.putBoolean(KEY_DEEP_LINK_HANDLED, controller.deepLinkHandled)
            return bundle
        }
    }

    companion object {
        const val KEY_NAVIGATOR_STATE = "android-support-nav:controller:navigatorState"
        const val KEY_BACK_STACK = "android-support-nav:controller:backStack"
        const val KEY_BACK_STACK_DEST_IDS = "android-support-nav:controller:backStackDestIds"
        const val KEY_BACK_STACK_IDS = "android-support-nav:controller:backStackIds"
        const val KEY_BACK_STACK_STATES_IDS = "android-support-nav:controller:backStackStates"
        const val KEY_BACK_STACK_STATES_PREFIX = "android-support-nav:controller:backStackStates:"
        const val KEY_DEEP_LINK_HANDLED = "android-support-nav:controller:deepLinkHandled"
    }
}
