package app.home.actions

import androidx.fragment.app.FragmentActivity
import app.downloader.ui.UiStateCollector
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterIsInstance

class HomeFlowCollector(
    private val fragment: HomeFragment,
    private val activity: FragmentActivity
) {
    /**
     * Suspends for as long as collection runs, so run it in its own coroutine.
     */
    suspend fun collect(scope: CoroutineScope) {
        // Collects the view model's UI state; this call does not return normally.
        fragment.downloadViewModel.result.filterIsInstance<app.events.UiState>().collect(UiStateCollector(fragment, activity, scope))
    }
}
