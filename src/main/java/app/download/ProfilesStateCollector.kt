/*
 * Gets the InstagramViewModel from InvisibleActivity and feeds each profilesState value into a
 * ProfilesStateRenderer built from the same binding, activity and dialog. collect returns only
 * when that flow ends or the coroutine is cancelled.
 */
package app.download

import android.app.Activity
import android.app.Dialog
import com.solrinia.instagramdownloader.ui.InvisibleActivity
import app.binding.HistoryDialogBinding
import kotlinx.coroutines.flow.collectLatest

class ProfilesStateCollector(
    private val binding: HistoryDialogBinding,
    private val hostActivity: Activity,
    private val dialog: Dialog,
    private val invisibleActivity: InvisibleActivity
) {

    suspend fun collect() {
        val downloadViewModel = (invisibleActivity.viewModelLazy.value as InstagramViewModel)
        val profilesState = downloadViewModel.profilesState
        val profilesStateRenderer = ProfilesStateRenderer(
            binding = binding,
            hostActivity = hostActivity,
            dialog = dialog,
            invisibleActivity = invisibleActivity
        )
        // collectLatest cancels a render still running when a newer state arrives.
        profilesState.collectLatest(profilesStateRenderer::render)
    }
}
