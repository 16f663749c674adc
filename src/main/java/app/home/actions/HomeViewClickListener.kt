/*
 * Handles five home-screen clicks, chosen by selector. They are: dismissing the fragment's
 * dialogHelper, opening a media options bottom sheet for the current download task, two logged
 * navigations, and a paste-or-clear action on the link input. The paste button's tag decides
 * between paste and clear.
 */
package app.home.actions

import android.view.View

import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import com.solrinia.instagramdownloader.ui.bottom_sheets.MediaOptionsBottomSheetFragment
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

import androidx.navigation.ActionOnlyNavDirections
import app.analytics.AnalyticsLogger
import app.batchdownload.CompletionCallback
import app.download.AppPreferences
import app.navigation.NavigationUtils
import app.ui.main.TalvaTroDirections

class HomeViewClickListener(
    val fragment: HomeFragment,
    val selector: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (selector) {
            0 -> {
                val dialog = fragment.dialogHelper
                // The field is cleared after dismissing, so a repeat click finds null and skips
                // dismiss.
                if (dialog != null) dialog.dismiss()
                fragment.dialogHelper = null
            }
            1 -> {
                val task = fragment.downloadTask
                if (task != null) {
                    // The item is filled positionally from the task's fields. An empty fourth
                    // string, false and 1, plus empty downloadId and thumbnail, cover the values
                    // the task does not provide. A null task makes the click do nothing.
                    val item = DownloadedItem(
                        task.postId,
                        task.mediaId,
                        task.ownerName,
                        "",
                        task.ownerProfilePic,
                        false,
                        task.postUrl,
                        task.filePath,
                        1,
                        task.mediaType,
                        task.mediaUrl,
                        downloadId = "", thumbnail = ""
                    )
                    val sheet = MediaOptionsBottomSheetFragment(
                        item, 2, false, CompletionCallback(8)
                    )
                    sheet.show(fragment.getParentFragmentManager(), "")
                }
            }
            2 -> {
                AnalyticsLogger.logEvent("home_screen_prem_card_click")
                NavigationUtils.navigate(
                    androidx.navigation.fragment.NavHostFragment.findNavController(fragment),
                    ActionOnlyNavDirections(2131361863)
                )
            }
            3 -> {
                AnalyticsLogger.logEvent("home_how_to_download")
                NavigationUtils.navigate(
                    androidx.navigation.fragment.NavHostFragment.findNavController(fragment),
                    TalvaTroDirections()
                )
            }
            else -> {
                val tag = fragment.binding.pasteButton.getTag()
                // A tag other than "paste", including null, clears the input. With the "paste"
                // tag, the saved clip_board preference is copied in only when it is non-empty, so
                // an empty preference leaves the current text untouched.
                if (tag != "paste") {
                    fragment.binding.linkInput.setText("")
                } else {
                    if (AppPreferences.getStringPref("clip_board", "").length > 0) {
                        fragment.binding.linkInput.setText(
                            AppPreferences.getStringPref("clip_board", "")
                        )
                    }
                }
            }
        }
    }
}
