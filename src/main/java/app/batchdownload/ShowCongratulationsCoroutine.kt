package app.batchdownload

import com.solrinia.instagramdownloader.ui.bottom_sheets.CongratulationsBottomSheetFragment
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsPostsFragment

class ShowCongratulationsCoroutine(
    val fragment: BatchDownloadsPostsFragment,
) {

    suspend fun run(): Any {
        try {
            // If fragment is no longer attached, the manager lookup throws and the catch below absorbs
            // it.
            CongratulationsBottomSheetFragment().show(this.fragment.getParentFragmentManager(), "")
        } catch(t: Throwable) {
            // Failures while showing the sheet are ignored.
        }
        return Unit
    }

}
