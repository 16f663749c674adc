/*
 * Collects the download view model's complete flow with an EventCollector built from the fragment,
 * the binding, the activity and kind 1.
 */
package app.home.actions

import android.app.Activity

import flow.EventCollector

import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

import com.solrinia.instagramdownloader.databinding.IdentifyLayoutBinding

class UiStateCollector(
    private val fragment: HomeFragment,
    private val request: IdentifyLayoutBinding,
    private val activity: Activity
) {
    /**
     * Returns only once the flow completes; a failure or a cancellation passes up to the caller.
     */
    suspend fun collect() {
        fragment.downloadViewModel
            .complete
            .collect(
                EventCollector(
                    fragment,
                    request,
                    activity,
                    1
                )
            )
    }
}
