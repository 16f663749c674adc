/*
 * Handles one value for the downloads fragment in one of two ways, chosen by kind. Kind 0 records
 * a loaded native ad and hides the ad container when none arrived. Any other kind opens the media
 * options sheet for a tapped item.
 */
package app.downloads.jobs

import com.google.android.gms.ads.nativead.NativeAd
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import com.solrinia.instagramdownloader.ui.bottom_sheets.MediaOptionsBottomSheetFragment
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment

import app.util.AppUtils
import app.batchdownload.CompletionCallback

class DownloadsFragmentCallback(
    val fragment: DownloadsFragment,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val ad = value as NativeAd?
                fragment.nativeAd = ad
                if (ad == null) {
                    AppUtils.hideView(fragment.binding.parentNativeContainer)
                }
                return Unit
            }
            else -> {
                // Any value other than a DownloadedItem fails this cast; the sheet gets the
                // fragment's current page and is shown under an empty tag.
                val downloadedItem = value as DownloadedItem
                val sheet = MediaOptionsBottomSheetFragment(
                    downloadedItem,
                    fragment.currentPage,
                    false,
                    CompletionCallback(4)
                )
                sheet.show(fragment.parentFragmentManager, "")
                return Unit
            }
        }
    }
}
