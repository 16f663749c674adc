/*
 * Stores a download id and file path on the HomeFragment and opens its download info dialog for
 * them, and is called as a two-argument function. The kind value picks a branch, but every kind
 * runs the same three steps.
 */
package app.home.actions

import androidx.fragment.app.FragmentActivity
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

class IdPathSetter(
    private val fragment: HomeFragment,
    private val activity: FragmentActivity,
    private val kind: Int
) : (String, String) -> Unit {
    override operator fun invoke(id: String, path: String) {
        val fragment = this.fragment
        val activity = this.activity
        when (kind) {
            0 -> {
                fragment.downloadId = id
                fragment.downloadFilePath = path
                // The dialog gets the id read back from the fragment, so this call must come after
                // the assignment above to show the new id.
                fragment.showDownloadInfoDialog(
                    activity,
                    fragment.downloadId,
                    path,
                    ""
                )
            }
            else -> {
                fragment.downloadId = id
                fragment.downloadFilePath = path
                fragment.showDownloadInfoDialog(
                    activity,
                    fragment.downloadId,
                    path,
                    ""
                )
            }
        }
    }
}
