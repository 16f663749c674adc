/*
 * Each click reads kind: 0 calls the fragment's startDownloads with the activity, and any other
 * value runs a new DownloadAction.
 */
package app.batchdownload

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsPostsFragment

/**
 * The two buttons under the batch posts grid: kind 0 downloads the selected posts, kind 1 watches
 * a rewarded ad for more batch downloads.
 */
class DownloadStartListener(
    @JvmField val fragment: BatchDownloadsPostsFragment,
    @JvmField val activity: FragmentActivity,
    @JvmField val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            // Any kind other than 0, not just 1, takes the rewarded-ad path.
            0 -> fragment.startDownloads(activity)
            else -> DownloadAction(activity, fragment).invoke()
        }
    }
}
