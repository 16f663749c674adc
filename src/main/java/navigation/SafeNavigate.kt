/*
 * Guards NavController.navigate: the action is checked first, then the exceptions navigate can
 * throw are caught, and each refusal is logged under the tag safeNavigate.
 */
package navigation

import android.util.Log
import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Navigates only when the current destination (or its graph) knows the action, so a double tap or
 * a call from a screen that has already moved on does not throw. Returns whether it navigated.
 */
fun NavController.safeNavigate(directions: NavDirections): Boolean {
    // With no current destination (no graph set yet) there is nothing to navigate from.
    val current = currentDestination ?: return false
    // The id is also looked up as a destination in the graph, so directions whose id names a
    // destination directly still pass.
    if (current.getAction(directions.actionId) == null && findDestination(directions.actionId) == null) {
        Log.w("safeNavigate", "no action ${directions.actionId} from ${current.displayName}")
        return false
    }
    return try {
        navigate(directions)
        true
    } catch (e: IllegalArgumentException) {
        Log.w("safeNavigate", "navigation failed: ${e.message}")
        false
    } catch (e: IllegalStateException) {
        Log.w("safeNavigate", "navigation failed: ${e.message}")
        false
    }
}

/**
 * graph throws IllegalStateException when no graph is set; that case becomes null.
 */
private fun NavController.findDestination(id: Int) = try {
    graph.findNode(id)
} catch (e: IllegalStateException) {
    null
}
