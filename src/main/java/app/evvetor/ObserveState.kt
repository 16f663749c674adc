/*
 * Starts the view model's posts collection, then follows its timeout flow and passes each value
 * that is a ViewState to handleState.
 */
package app.evvetor

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.solrinia.instagramdownloader.ui.fragments.recentalyvisited.EvveTorFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal suspend fun EvveTorFragment.observeState(activity: androidx.fragment.app.FragmentActivity) {
    val viewModel = mainViewModel
    // Runs in viewModelScope, so it is not tied to this collector's lifetime.
    viewModel.viewModelScope.launch {
        // Each call of observeState launches one more such collection in the view model's scope.
        viewModel.collectPostsFlow()
    }
    // collectLatest cancels an unfinished handleState when a newer state arrives.
    mainViewModel.timeout.collectLatest {

        // The flow also carries the download screens' timeout events: only this screen's states are handled.
        handleState(it as? state.ViewState ?: return@collectLatest, activity)
    }
}
