/*
 * Dismisses the fragment's download dialog if one is shown. It then shows a NoInternetDialog under
 * the "no_internet" tag, whose retry action is an AppTask built for this fragment and activity.
 */
package app.home.actions

import androidx.fragment.app.FragmentActivity
import com.solrinia.instagramdownloader.ui.dialoges.NoInternetDialog
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment
import tasks.AppTask

class ShowNoInternetDialog(
    private val fragment: HomeFragment,
    private val activity: FragmentActivity
) {
    fun show() {
        fragment.downloadDialog?.dismiss()
        val retry = AppTask(5, fragment, activity)

        NoInternetDialog().apply {
            onRetry = retry
            message = "oops"
        }.show(fragment.parentFragmentManager, "no_internet")
    }
}
