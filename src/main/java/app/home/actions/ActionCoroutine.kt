/*
 * Passes the text to the fragment's download view model for fetching, then clears the shared
 * pending URL.
 */
package app.home.actions

import android.app.Activity

import navigation.NavigationUtils

import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

class ActionCoroutine(
    private val fragment: HomeFragment,
    private val activity: Activity,
    private val text: String
) {
    suspend fun execute() {
        fragment.downloadViewModel.fetchFromUrl(
            activity,
            text
        )
        // Skipped if the fetch throws, which leaves the URL pending.
        NavigationUtils.pendingUrl = ""
    }
}
