/*
 * Calls maybeShowInAppReview on the host when invoked, whatever kind holds; the cast throws if the
 * activity is not a MainActivity.
 */
package app.home.actions

import android.app.Activity

import com.solrinia.instagramdownloader.ui.MainActivity

class MainActivityAction(
    private val activity: Activity,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (activity as MainActivity).maybeShowInAppReview()
            else -> (activity as MainActivity).maybeShowInAppReview()
        }
    }
}
