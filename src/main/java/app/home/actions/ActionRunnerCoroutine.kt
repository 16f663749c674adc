/*
 * Passes the text to the fragment's download view model for fetching, leaving the shared pending
 * URL untouched.
 */
package app.home.actions

import android.app.Activity

import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

class ActionRunnerCoroutine(
    private val fragment: HomeFragment,
    private val activity: Activity,
    private val text: String
) {
    suspend fun execute() {
        fragment.downloadViewModel.fetchFromUrl(activity, text)
    }
}
