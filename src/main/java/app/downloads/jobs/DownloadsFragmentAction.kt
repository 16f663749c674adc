/*
 * Builds one of two results for the downloads screen, chosen by kind. Kind 0 drops the fragment's
 * native ad and hides its container. Any other kind inflates the downloads layout and wraps its
 * child views in a FragmentDownloadsBinding. Each required child is looked up by ID, and an absent
 * one ends the build through missingView, so the binding is returned whole or not at all.
 */
package app.downloads.jobs

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment

import com.solrinia.instagramdownloader.databinding.FragmentDownloadsBinding
import app.util.AppUtils

class DownloadsFragmentAction(
    val fragment: DownloadsFragment,
    val kind: Int
) : Function0<Any?> {
    /**
     * Returns Unit for kind 0 and the new binding otherwise, so callers must cast the result
     * according to the kind they built this with.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // The ad reference is cleared before the container is hidden, so code that reads
                // nativeAd afterwards finds no ad.
                fragment.nativeAd = null
                AppUtils.hideView(fragment.binding.parentNativeContainer)
                return Unit
            }
            else -> {
                // Inflated with no parent, so the view is not attached anywhere and no container's
                // layout params apply to its root.
                val view = fragment.layoutInflater.inflate(R.layout.fragment_downloads, null, false)
                val frameId = R.id.ad_frame
                val frameId2 = R.id.btn_show_all
                // A view of the wrong type fails the cast with ClassCastException and does not
                // reach missingView; only a null lookup goes there.
                val frameView = ViewBindings.findChildViewById<View>(view, frameId) as FrameLayout? ?: missingView(view, frameId)
                val btnShowAll = ViewBindings.findChildViewById<View>(view, frameId2) as TextView? ?: missingView(view, frameId2)
                val btnShowPhotos = ViewBindings.findChildViewById<View>(view, R.id.btn_show_photos) as TextView? ?: missingView(view, R.id.btn_show_photos)
                val btnShowVideos = ViewBindings.findChildViewById<View>(view, R.id.btn_show_videos) as TextView? ?: missingView(view, R.id.btn_show_videos)
                val emptyImg = ViewBindings.findChildViewById<View>(view, R.id.emptyImg) as ImageView? ?: missingView(view, R.id.emptyImg)
                val contentLayout = ViewBindings.findChildViewById<View>(view, R.id.contentLayout) as Group? ?: missingView(view, R.id.contentLayout)
                val shimmerLayout = ViewBindings.findChildViewById<View>(view, R.id.shimmerLayout) as ShimmerFrameLayout? ?: missingView(view, R.id.shimmerLayout)
                val parentNativeContainer = ViewBindings.findChildViewById<View>(view, R.id.parentNativeContainer) as ConstraintLayout? ?: missingView(view, R.id.parentNativeContainer)
                val downloadsRv = ViewBindings.findChildViewById<View>(view, R.id.downloadsRv) as RecyclerView? ?: missingView(view, R.id.downloadsRv)
                // These two lookups only require that the views exist: a missing one throws here,
                // and neither result goes into the binding.
                ViewBindings.findChildViewById<View>(view, R.id.scrollToEnd) as HorizontalScrollView? ?: missingView(view, R.id.scrollToEnd)
                ViewBindings.findChildViewById<View>(view, R.id.tvScrollToEnd) as TextView? ?: missingView(view, R.id.tvScrollToEnd)
                val tvEmptyText = ViewBindings.findChildViewById<View>(view, R.id.tvEmptyText) as TextView? ?: missingView(view, R.id.tvEmptyText)
                val tvEmptyTextSub = ViewBindings.findChildViewById<View>(view, R.id.tvEmptyTextSub) as TextView? ?: missingView(view, R.id.tvEmptyTextSub)
                // The inflated root itself must be a ConstraintLayout, or this cast throws.
                return FragmentDownloadsBinding(
                    view as ConstraintLayout,
                    frameView,
                    btnShowAll,
                    btnShowPhotos,
                    btnShowVideos,
                    emptyImg,
                    contentLayout,
                    shimmerLayout,
                    parentNativeContainer,
                    downloadsRv,
                    tvEmptyText,
                    tvEmptyTextSub,
                )
            }
        }
    }

    /**
     * Returns Nothing, which lets it stand after each elvis and keeps every looked-up value
     * non-null; the message carries the full resource name of the absent ID.
     */
    private fun missingView(root: View, viewId: Int): Nothing {
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(viewId)}")
    }
}
