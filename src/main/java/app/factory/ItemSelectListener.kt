/*
 * Builds the one-value callbacks that screens pass around. invoke(target, kind) picks a behavior
 * by kind and casts target to what that kind needs, so a target of the wrong type throws
 * ClassCastException when the callback runs. Unknown kinds get a callback that does nothing.
 */
package app.factory

import com.solrinia.instagramdownloader.databinding.BottomSheetDownloadBinding
import com.solrinia.instagramdownloader.ui.dialoges.DownloadingDialogue

/**
 * A one-value callback (a selection count, a position, a loaded ad view, a grant...). Screens pass
 * lambdas; the grouped ones are built with ItemSelectListener(target, kind):
 * - 16 (download dialog): connectivity changes; a lost connection reports the failure to the host.
 * - 18 (start-download action): storage permission result; a grant starts the download.
 * - 19 (download sheet binding): selected media count; updates the download button.
 */
fun interface ItemSelectListener : (Any?) -> Unit {

    companion object {
        operator fun invoke(target: Any?, kind: Int): ItemSelectListener = when (kind) {
            16 -> ItemSelectListener { value ->
                val dialog = target as DownloadingDialogue
                // Only an explicit false reports failure; true or null does nothing.
                if (value == false && dialog.isAdded) dialog.onFailure?.invoke()
            }
            18 -> ItemSelectListener { value ->
                @Suppress("UNCHECKED_CAST")
                if (value == true) (target as () -> Any?).invoke()
            }
            19 -> ItemSelectListener { value ->
                val count = (value as? Number)?.toInt() ?: 0
                val binding = target as BottomSheetDownloadBinding
                binding.downloadButton.text = "Download ($count items)"
                binding.downloadButton.isEnabled = count > 0
            }
            else -> ItemSelectListener { }
        }

    }
}
