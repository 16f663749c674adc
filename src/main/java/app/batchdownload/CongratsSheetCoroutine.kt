/*
 * Shows a congratulations bottom sheet over the batch-downloads fragment through that fragment's
 * parent fragment manager, ignoring any error thrown while the sheet is built or shown.
 */
package app.batchdownload

import com.solrinia.instagramdownloader.ui.bottom_sheets.CongratulationsBottomSheetFragment
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsPostsFragment

class CongratsSheetCoroutine(private val fragment: BatchDownloadsPostsFragment) {
    fun invokeSuspend() {
        try {
            val sheet = CongratulationsBottomSheetFragment()

            sheet.show(fragment.parentFragmentManager, "")
        } catch (e: Throwable) {
            // A failure while showing the sheet is ignored
        }
    }
}
