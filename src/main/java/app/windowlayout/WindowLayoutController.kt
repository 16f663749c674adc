/*
 * Holds the window info tracker and executor, plus a mutable job and the layout container that
 * fold updates are applied to.
 */
package app.windowlayout

import androidx.window.layout.WindowInfoTracker
import app.holder.LayoutHolder
import kotlinx.coroutines.Job
import java.util.concurrent.Executor

class WindowLayoutController(
    val windowInfoTracker: WindowInfoTracker,
    val executor: Executor
) {
    var job: Job? = null
    var container: LayoutHolder? = null
}
