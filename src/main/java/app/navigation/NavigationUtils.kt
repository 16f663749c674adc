/*
 * Both shared strings are plain process-wide fields with no locking and no persistence: any screen
 * can overwrite them, and they are gone once the process dies. The two navigate methods make the
 * same call.
 */
package app.navigation

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import navigation.safeNavigate

/**
 * Navigation helpers plus two shared strings: the deep link (an Instagram link handed to the app)
 * and the id of the post being fetched, which the video data builders store as postId.
 */
object NavigationUtils {
    /** Link that came in from outside (clipboard/share) and is handed to home. */
    @JvmField
    var deepLink: String = ""

    /** Id of the post whose media are being fetched. */
    @JvmField
    var currentValue: String = ""

    /** Navigates, ignoring a call the current destination cannot make (e.g. a double tap). */
    @JvmStatic
    fun navigate(navController: NavController, directions: NavDirections) {
        navController.safeNavigate(directions)
    }

    @JvmStatic
    fun navigateSafely(navController: NavController, directions: NavDirections) {
        // Same call as navigate, so the two can be used interchangeably.
        navController.safeNavigate(directions)
    }
}
