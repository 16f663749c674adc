package app.profile.downloads

import app.callbacks.NoOpCallback
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import com.solrinia.instagramdownloader.ui.bottom_sheets.MediaOptionsBottomSheetFragment
import com.solrinia.instagramdownloader.ui.fragments.single_user_downloads.SingleProfileDownloadsFragment

// Kind 0 opens the options sheet for an item; any other kind updates the selection button text.
class ProfileSheetAction(private val fragment: SingleProfileDownloadsFragment, private val kind: Int) :
    Function1<Any?, Any> {
    /**
     * Kind decides what value must be: a DownloadedItem for kind 0, a non-null Boolean otherwise.
     */
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                // Any argument that is not a DownloadedItem throws ClassCastException here.
                val item = value as DownloadedItem
                MediaOptionsBottomSheetFragment(
                    item,
                    fragment.spanCount,
                    false,
                    NoOpCallback(4),
                ).show(fragment.parentFragmentManager, "")
                return Unit
            }
            else -> {
                // A null or non-Boolean argument throws here.
                val selectionMode = value as Boolean
                // The text on tvSelect depends only on whether selection mode is on.
                val label =
                    fragment.getString(
                        if (selectionMode) {
                            2132017305
                        } else {
                            2132017285
                        },
                    )
                fragment.binding.tvSelect.text = label
                return Unit
            }
        }
    }
}
