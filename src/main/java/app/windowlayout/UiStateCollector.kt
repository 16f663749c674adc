/*
 * Routes values from several flows according to the integer kind given at construction. Kind 0
 * stores a new fold feature on the controller's layout and animates the re-layout. Kind 1 passes a
 * load result to a state holder. Kind 2 switches a batch posts screen between loading, loaded,
 * empty and error views, and other kinds delete download records whose files are absent from the
 * downloads folder. Owner and value are cast to the types each kind expects, so a mismatched pair
 * throws ClassCastException.
 */
package app.windowlayout

import android.util.Log
import android.view.View
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.window.layout.FoldingFeature
import app.download.FileUtils
import app.media.MediaItem
import app.state.LoadResult
import app.state.StateHolder
import app.uistate.ErrorState
import app.uistate.ListStates
import app.uistate.LoadedState
import app.uistate.ResultWrapper
import app.util.hide
import app.util.show
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsPostsFragment
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import java.io.File

// One collector shared by several flows; [kind] picks how the emitted value is handled.
class UiStateCollector(
    private val owner: Any?,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val controller = owner as WindowLayoutController
                val foldingFeature = value as FoldingFeature
                // With no container attached, the new fold feature is dropped, not queued.
                controller.container?.let { holder ->
                    val layout = holder.layout as FoldableLayout
                    layout.foldingFeature = foldingFeature
                    // Animate the pane bounds to the new fold position.
                    val transition: Transition = ChangeBounds()
                    // The transition lasts 300 ms and follows a cubic curve with control points
                    // (0.2, 0) and (0, 1).
                    transition.duration = 300L
                    transition.interpolator = PathInterpolatorCompat.create(0.2f, 0.0f, 0.0f, 1.0f)
                    // beginDelayedTransition must come before requestLayout, so the old bounds are
                    // captured before the next layout pass moves the panes.
                    TransitionManager.beginDelayedTransition(layout, transition)
                    layout.requestLayout()
                }
            }
            1 -> {
                val holder = owner as StateHolder
                val result = value as LoadResult
                holder.latestResult.set(result)
            }
            2 -> {
                val fragment = owner as BatchDownloadsPostsFragment
                val state = value as ResultWrapper
                // LoadedState is matched by type, while Empty and InProgress are compared by
                // equality to the ListStates values.
                if (state is LoadedState<*>) {
                    fragment.binding.tvLoading.hide()
                    fragment.binding.loadingAnim.hide()
                    fragment.binding.rvPosts.show()
                    // The remaining-batches row is touched only when pendingBatches is set; it is
                    // shown when e_2.b is false and hidden otherwise.
                    if (fragment.pendingBatches != null) {
                        fragment.binding.llRemainingBatches.visibility =
                            if (com.bumptech.glide.e_2.b) View.GONE else View.VISIBLE
                    }
                    fragment.updateRemainingBatches()
                    // The callback runs on the main dispatcher, and emit waits for it before
                    // returning.
                    withContext(Dispatchers.Main) {
                        fragment.onPostsLoaded?.let { updateFields ->
                            updateFields(state)
                        }
                    }
                } else if (state == ListStates.Empty) {
                    fragment.binding.groupControls.show()
                    fragment.binding.tvLoading.hide()
                    fragment.binding.loadingAnim.hide()
                    // Unlike the loaded branch, this one only ever shows the row and never hides
                    // it, and the count refreshes only under the same condition.
                    if (fragment.pendingBatches != null && !com.bumptech.glide.e_2.b) {
                        fragment.binding.llRemainingBatches.show()
                        fragment.updateRemainingBatches()
                    }
                } else if (state == ListStates.InProgress) {
                    fragment.binding.llRemainingBatches.hide()
                    fragment.binding.rvPosts.hide()
                    fragment.binding.tvLoading.hide()
                    fragment.binding.groupControls.hide()
                    fragment.binding.loadingAnim.show()
                    fragment.binding.tvLoading.hide()
                } else {
                    // Any ResultWrapper that is none of the four handled states fails here.
                    if (state !is ErrorState) throw NoWhenBranchMatchedException()
                    fragment.binding.groupControls.show()
                    fragment.binding.tvLoading.hide()
                    fragment.binding.loadingAnim.hide()
                    fragment.binding.tvLoading.show()
                }
            }
            else -> {
                val fragment = owner as HomeFragment
                val files = value as List<MediaItem>
                val downloadsFolder = File(FileUtils.downloadsPath)
                // A missing path or a non-directory give an empty list, so every item counts as
                // missing and is deleted. A folder that cannot be listed (null) deletes nothing.
                val fullPaths: List<String> = if (downloadsFolder.exists() && downloadsFolder.isDirectory) {
                    downloadsFolder.listFiles()?.toList()
                        ?.map { it.absolutePath } ?: return
                } else { listOf() }
                // Matching is an exact string comparison against absolute paths of the folder's
                // direct entries, so an item stored under a relative path or inside a subfolder
                // counts as missing. For example, 3 items against an empty listing make 3
                // deleteDownload calls.
                files.forEach { item ->
                    if (!fullPaths.contains(item.filePath)) {
                        Log.i("file_stats", "this file not found $item")
                        // Each deletion is keyed by mediaId and postId, and no file on disk is
                        // touched here.
                        fragment.downloadViewModel.deleteDownload(
                            item.mediaId,
                            item.postId
                        )
                    }
                }
            }
        }
    }
}
