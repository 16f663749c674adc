/*
 * Waits 200 ms, then passes the text to the fragment's download view model and clears the shared
 * pending URL.
 */
package app.home.actions

import android.app.Activity

import kotlinx.coroutines.delay

import navigation.NavigationUtils

import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

class DelayedActionCoroutine(
    private val fragment: HomeFragment,
    private val activity: Activity,
    private val text: String
) {
    suspend fun execute() {
        // Cancellation during this wait skips both later steps.
        delay(200L)
        fragment.downloadViewModel.fetchFromUrl(
            activity,
            text
        )
        NavigationUtils.pendingUrl = ""
    }
}
