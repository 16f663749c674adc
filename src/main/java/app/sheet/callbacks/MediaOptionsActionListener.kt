/*
 * One listener per row; the kind picks the action, and every action reads the sheet's item at
 * click time. Share, repost and close dismiss the sheet at once. Delete first shows
 * DeleteItemsBottomSheet, and only its confirm callback starts deleteStored, calls sheet.deleted
 * and dismisses. deleteStored then runs on a background coroutine of the view model, apart from
 * the sheet.
 */
package app.sheet.callbacks

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import app.download.ShareUtils
import app.media.MediaType
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.bottom_sheets.DeleteItemsBottomSheet
import com.solrinia.instagramdownloader.ui.bottom_sheets.MediaOptionsBottomSheetFragment
import com.solrinia.instagramdownloader.ui.fragments.single_user_downloads.SingleProfileDownloadsFragment
import java.io.File
import androidx.lifecycle.viewModelScope
import app.download.InstagramViewModel
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Rows of a downloaded item's options sheet, by kind: 0 the close icon, 1 share the file, 2 repost
 * it with Instagram, 3 delete it (after the delete sheet confirms; the host is told through
 * `deleted`).
 */
class MediaOptionsActionListener(
    @JvmField val sheet: MediaOptionsBottomSheetFragment,
    @JvmField val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A sheet that is no longer attached has no context, so the click is dropped.
        val context = sheet.context ?: return
        val item = sheet.item
        when (kind) {
            0 -> sheet.dismissAllowingStateLoss()
            1 -> {
                ShareUtils.shareMedia(context, item.originalPostUrl, item.filePath, false)
                sheet.dismissAllowingStateLoss()
            }
            2 -> {
                val file = File(item.filePath)
                // A missing file shows a toast and returns before the dismiss, so the sheet stays
                // open.
                if (!file.exists()) {
                    Toast.makeText(context, context.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show()
                    return
                }
                try {
                    // The authority must match a FileProvider declared as the package name plus
                    // ".fileprovider", with paths that cover this file.
                    val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = if (item.mediaType == MediaType.VIDEO) "video/*" else "image/*"
                        putExtra(Intent.EXTRA_STREAM, uri)
                        // The read grant lets the receiving app open the content URI without
                        // storage access of its own.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // With the package fixed, no chooser appears. When that app is absent,
                        // startActivity throws and the catch shows the toast.
                        setPackage("com.instagram.android")
                    }
                    context.startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(context, "Instagram is not installed.", Toast.LENGTH_SHORT).show()
                }
                sheet.dismissAllowingStateLoss()
            }
            else -> {
                val manager = sheet.parentFragmentManager
                // Showing a dialog fragment after the manager has saved its state throws, so the
                // click does nothing then.
                if (manager.isStateSaved) return
                // Nothing is deleted until the user confirms. sheet.deleted runs right after the
                // background delete is launched, before that work ends.
                DeleteItemsBottomSheet(
                    onDeleteClicked = {
                        // Position 0 is the All filter: a post per row on the Downloads tab, an item per row on a profile's downloads.
                        deleteStored(sheet.viewModel.value, item, wholePost = sheet.position == 0 && manager.fragments.none { it is SingleProfileDownloadsFragment })
                        sheet.deleted.invoke()
                        sheet.dismissAllowingStateLoss()
                    },
                    onCancelClicked = {}
                ).show(manager, "delete_item")
            }
        }
    }

    /**
     * Removes the item's file and its Room row (the post goes with its last item); a row of the
     * Downloads tab's All page stands for its whole post, so every item of the post goes.
     */
    private fun deleteStored(viewModel: InstagramViewModel, item: DownloadedItem, wholePost: Boolean) {
        // Runs on the IO dispatcher in the view model's scope, so it outlives the sheet but stops
        // if the view model is cleared.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            val repository = viewModel.dbRepository
            // listOfNotNull turns a missing media row into an empty list rather than a null
            // element.
            val media = if (wholePost) repository.mediaItemDao.getMediaItemsForPost(item.originalPostId)
            else listOfNotNull(repository.mediaItemDao.getMediaById(item.originalMediaId))
            // With no stored rows, the item's own file is still deleted, and for a whole post its
            // post row is removed directly.
            if (media.isEmpty()) {
                // takeIf isFile skips directories and paths that do not exist.
                File(item.filePath).takeIf { it.isFile }?.delete()
                if (wholePost) repository.postDao.deletePostByPostId(item.originalPostId)
            }
            for (m in media) {
                // Each row deletes the file at its own path, which can differ from item.filePath
                // when the whole post goes.
                File(m.filePath).takeIf { it.isFile }?.delete()
                repository.removePost(m.mediaId, m.postId)
            }
        }
    }
}
