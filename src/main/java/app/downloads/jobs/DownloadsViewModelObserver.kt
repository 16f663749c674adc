/*
 * Forwards each view model state to a new DownloadsStateCollector; collectLatest cancels any
 * unfinished handling as soon as a newer state arrives.
 */
package app.downloads.jobs

import androidx.fragment.app.FragmentActivity

import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment

import kotlinx.coroutines.flow.collectLatest

class DownloadsViewModelObserver(
    val fragment: DownloadsFragment,
    val context: FragmentActivity
) {

    suspend fun observe() {
        fragment.viewModel.state.collectLatest { value ->
            DownloadsStateCollector(fragment, context).emit(value)
        }
    }
}
