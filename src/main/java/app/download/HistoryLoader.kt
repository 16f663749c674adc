/*
 * Collects the view model's media flow into a StateCollector of kind 1, which shows the history.
 */
package app.download

import com.solrinia.instagramdownloader.ui.InvisibleActivity

class HistoryLoader(private val activity: InvisibleActivity) {

  suspend fun load() {
    activity.viewModel.mediaFlow.collect(StateCollector(activity, 1))
  }
}
