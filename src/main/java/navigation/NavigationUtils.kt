/*
 * Keeps process-wide mutable state in one object: the pending link, the post being searched for,
 * and that search's timeout flags and timer. These are plain fields with no locking, shared by
 * every caller. It also builds the one Room database under a lock, and offers a navigate that
 * skips actions the current screen does not know.
 */
package navigation

import android.content.Context
import android.os.CountDownTimer
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.room.Room
import com.solrinia.instagramdownloader.data.local.database.InstaDatabase

/**
 * App-wide holder used by home and the post fetch: the link waiting to be downloaded, the post
 * searched for in a profile's timeline and the timeout state of that search, plus the shared
 * database and a safe navigate.
 */
object NavigationUtils {
    /** A link that arrived (clipboard/share) and waits for the home screen to download it. */
    @JvmField
    var pendingUrl: String = ""

    /** Id of the post searched for while paging a profile's timeline. */
    @JvmField
    var targetPostId: String = ""

    /** The page's edge of the searched-for post ([targetPostId]), else its first edge. */
    @JvmStatic
    fun targetEdge(media: instagram.EdgeOwnerToTimelineMedia): instagram.Edge =
        media.edges!!.let { edges -> edges.firstOrNull { it.node.id == targetPostId } ?: edges[0] }

    /** Set when the search ran out of time; later results are then dropped. */
    @JvmField
    var isTimeout: Boolean = false

    /** Whether the last search found its post. */
    @JvmField
    var isSuccess: Boolean = false

    /** The running timeout of the search, cancelled once a result arrives. */
    @JvmField
    var timer: CountDownTimer? = null

    /** The one Room database, built on first use (same builder as the rest of the app). */
    @JvmStatic
    fun getDatabase(context: Context): InstaDatabase = synchronized(InstaDatabase) {
        // The instance is checked inside the lock, so two threads calling at once still build only
        // one database. The application context avoids keeping an activity alive.
        // fallbackToDestructiveMigration recreates the tables when no migration path exists, and
        // the stored rows are lost.
        InstaDatabase.instance ?: Room.databaseBuilder(
            context.applicationContext,
            InstaDatabase::class.java,
            "downloader_database"
        ).fallbackToDestructiveMigration().build().also { InstaDatabase.instance = it }
    }

    /**
     * Only forwards to safeNavigate; its result of whether navigation happened is dropped.
     */
    @JvmStatic
    fun navigate(navController: NavController, directions: NavDirections) {
        navController.safeNavigate(directions)
    }
}
