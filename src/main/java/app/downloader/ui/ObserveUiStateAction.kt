/*
 * Collects the dialogue view model's posts state and passes each emitted value to a
 * DialogPostsStateCollector built from the dialogue, binding and activity. run suspends for as
 * long as the collection lasts.
 */
package app.downloader.ui

import androidx.fragment.app.FragmentActivity
import com.solrinia.instagramdownloader.ui.dialoges.DownloadingDialogue
import com.solrinia.instagramdownloader.databinding.IdentifyLayoutBinding

class ObserveUiStateAction(
    private val dialogue: DownloadingDialogue,
    private val binding: IdentifyLayoutBinding,
    private val activity: FragmentActivity){
    suspend fun run(){

        dialogue.viewModel.postsState.collect(
            DialogPostsStateCollector(
                dialogue,
                binding,
                activity
            )
        )
    }
}
