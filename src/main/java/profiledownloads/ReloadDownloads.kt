/*
 * Shows the downloads list again, doing nothing once the fragment's view is gone.
 */
package profiledownloads

import com.solrinia.instagramdownloader.ui.fragments.single_user_downloads.SingleProfileDownloadsFragment

/** Shows the profile's downloads again (files deleted meanwhile drop out of the list). */
suspend fun reloadDownloads(fragment: SingleProfileDownloadsFragment) {
    if (fragment.view == null) return
    fragment.showAllItems()
}
