/*
 * Both actions read the sheet's item at click time and end by dismissing the sheet. The location
 * action then opens FileLocationBottomSheet in the same manager.
 */
package app.sheet.callbacks

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.solrinia.instagramdownloader.ui.bottom_sheets.FileLocationBottomSheet
import com.solrinia.instagramdownloader.ui.bottom_sheets.MediaOptionsBottomSheetFragment

/**
 * The options sheet rows that need a context, by kind: 0 copies the post link, 1 shows where the
 * file is stored.
 */
class MediaOptionsClickListener(
    @JvmField val sheet: MediaOptionsBottomSheetFragment,
    @JvmField val context: Context,
    @JvmField val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val item = sheet.item
        when (kind) {
            0 -> {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip label is only a description; the copied text is the post URL.
                clipboard.setPrimaryClip(ClipData.newPlainText("Instagram link", item.originalPostUrl))
                Toast.makeText(context, "Link copied.", Toast.LENGTH_SHORT).show()
                sheet.dismissAllowingStateLoss()
            }
            else -> {
                // The manager is read before the dismiss, because parentFragmentManager throws
                // once the sheet is detached.
                val manager = sheet.parentFragmentManager
                // After state is saved, neither dismissing nor showing a new sheet is allowed, so
                // the click is ignored.
                if (manager.isStateSaved) return
                sheet.dismissAllowingStateLoss()
                FileLocationBottomSheet(item.filePath).show(manager, "file_location")
            }
        }
    }
}
