/*
 * Waits five seconds, then makes the dialogue's close button visible, so run has to be called from
 * a coroutine on the main thread.
 */
package app.downloader.ui

import android.view.View
import com.solrinia.instagramdownloader.ui.dialoges.DownloadingDialogue
import kotlinx.coroutines.delay

class ShowAfterDelay(
    private val dialogue: DownloadingDialogue
){
    suspend fun run(){
        delay(5000)
        dialogue.binding.closeButton.visibility = View.VISIBLE
    }
}
