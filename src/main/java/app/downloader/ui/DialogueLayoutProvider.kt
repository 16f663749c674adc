/*
 * Returns a value chosen by kind. Kind 0 hides the dialogue's native container and returns Unit;
 * any other kind inflates a new IdentifyLayoutBinding with the dialogue's layout inflater.
 */
package app.downloader.ui

import com.solrinia.instagramdownloader.databinding.IdentifyLayoutBinding
import app.util.AppUtils
import com.solrinia.instagramdownloader.ui.dialoges.DownloadingDialogue

class DialogueLayoutProvider(val dialogue: DownloadingDialogue, val kind: Int) :
    Function0<Any?> {

    override fun invoke(): Any? {
        return when (this.kind) {
            0 -> {
                AppUtils.hideView(dialogue.binding.nativeContainer)
                Unit
            }

            else -> {
                val inflater = dialogue.layoutInflater
                // The binding is inflated with no parent, so the caller must attach its root.
                IdentifyLayoutBinding.inflate(inflater)
            }
        }
    }

}
