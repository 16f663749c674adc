/*
 * Takes the permission result as an untyped value. Only a Boolean true counts as granted, so null
 * or any other value shows the toast.
 */
package app.home.actions

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

/**
 * Storage permission result for a link handed to home (kinds 0 premium / 1 free, DownloadPermissionCallback):
 * when granted the link is processed as a clipboard link; otherwise the user is told why nothing happens.
 */
class DownloadStartListener(
    private val fragment: HomeFragment,
    private val activity: FragmentActivity,
    private val link: String,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(granted: Any?): Any? {
        // A fragment that is no longer attached returns before anything runs, so neither the link
        // handling nor the toast runs.
        if (!fragment.isAdded) return Unit
        if (granted == true) {
            fragment.handleClipboardLink(activity, link)
        } else {
            Toast.makeText(activity, "Storage permission is needed to save downloads.", Toast.LENGTH_SHORT).show()
        }
        return Unit
    }
}
