/*
 * Builds the upgrade sheet with the current remaining-downloads count and two actions, a
 * FragmentAction of kind 2 and a DownloadAction, and shows it through the fragment's parent
 * manager.
 */
package app.batchdownload

import androidx.fragment.app.FragmentActivity
import app.download.AppPreferences
import com.solrinia.instagramdownloader.ui.bottom_sheets.BatchDownloadUpgradeBottomSheetFragment
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsPostsFragment

/**
 * The user tried to pick more posts than batch downloads remain: offers the upgrade sheet, whose
 * "pro" goes to premium and whose "watch ad" earns more downloads.
 */
class SelectionExceededListener(
    @JvmField val fragment: BatchDownloadsPostsFragment,
    @JvmField val activity: FragmentActivity,
    /** The posts screen's binding (not needed: the sheet reads the count itself). */
    @JvmField val binding: Any?,
) : () -> Unit {

    override fun invoke() {
        // Nothing is shown once the fragment is detached or its manager has saved state, since
        // committing the sheet after state is saved throws.
        if (!fragment.isAdded || fragment.parentFragmentManager.isStateSaved) return
        val sheet = BatchDownloadUpgradeBottomSheetFragment(
            AppPreferences.getRemainingDownloads(),
            FragmentAction(fragment, 2),
            DownloadAction(activity, fragment)
        )
        sheet.show(fragment.parentFragmentManager, "batch_upgrade")
    }
}
