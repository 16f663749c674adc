/*
 * Collects the view model's result flow into a StateCollector of kind 0, which handles download
 * events.
 */
package app.download

import com.solrinia.instagramdownloader.ui.InvisibleActivity

class StatusObserver(private val activity: InvisibleActivity) {

  suspend fun observe() {
    activity.viewModel.result.collect(StateCollector(activity, 0))
  }

}
