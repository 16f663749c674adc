/*
 * Turns an activity's window layout updates into a stream of fold features and hands each change
 * to a kind-0 UiStateCollector.
 */
package app.windowlayout

import android.app.Activity
import androidx.window.layout.FoldingFeature
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull

class WindowLayoutObserver(
    private val controller: WindowLayoutController,
    private val activity: Activity
) {
    suspend fun observe() {
        val tracker = controller.windowInfoTracker
        // Only the first FoldingFeature of each update is kept, updates without one are skipped,
        // and equal consecutive features are dropped.
        val flow: Flow<FoldingFeature> = tracker.windowLayoutInfo(activity)
            .mapNotNull { info -> info.displayFeatures.firstOrNull { it is FoldingFeature } as? FoldingFeature }
            .distinctUntilChanged()
        flow.collect(UiStateCollector(controller, 0))
    }
}
