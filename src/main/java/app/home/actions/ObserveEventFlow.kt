/*
 * Suspends while it collects the fragment's download view model events and hands each one to an
 * ActionLambda built with 3, the fragment and the activity.
 */
package app.home.actions

import androidx.fragment.app.FragmentActivity
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment
import lambdas.ActionLambda

class ObserveEventFlow(
    private val activity: FragmentActivity,
    private val fragment: HomeFragment
) {
    suspend fun run() {
        fragment.downloadViewModel.events.collect(ActionLambda(3, fragment, activity))
    }
}
