/*
 * Runs one posts-screen step picked by kind. Kind 0 inflates the posts layout and returns a
 * PostsFragmentBinding built from its required children, throwing when any child is absent. Kind 1
 * clears the adapter's selection and drops the fragment's callback. Every value above 3 or below 0
 * shows the premium prompt. Only kind 0 returns something other than Unit, so callers that read
 * the result must use that branch.
 */
package app.batchdownload

import android.view.View
import androidx.viewbinding.ViewBindings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.ActionOnlyNavDirections
import com.solrinia.instagramdownloader.databinding.PostsFragmentBinding
import app.navigation.NavigationUtils
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsPostsFragment

/**
 * Zero-argument action for the posts screen. kind picks the branch, and branches 2 and 3 do the same
 * navigation.
 */
class FragmentAction(
    val fragment: BatchDownloadsPostsFragment,
    val kind: Int,
) : Function0<Any?> {

    @Override
    override fun invoke(): Any? {
        when(this.kind) {
            0 -> {
                // The layout is inflated without a parent and is not attached, so the returned
                // binding's root has no container and the caller must place it.
                val view = this.fragment.getLayoutInflater().inflate(2131558490, null, false)
                // viewId always holds the ID of the lookup in progress, so when the chain falls
                // through it names the first missing child. For example, if the progress indicator
                // is found but the button is not, the message uses the button's ID.
                var viewId = 2131361891
                // A null lookup falls through to the exception below. A child of the wrong type
                // instead fails the cast with ClassCastException.
                val progress = ViewBindings.findChildViewById<View>(view, 2131361891) as CircularProgressIndicator?
                if(progress != null) {
                    viewId = 2131361986
                    val btn = ViewBindings.findChildViewById<View>(view, 2131361986) as MaterialButton?
                    if(btn != null) {
                        viewId = 2131362134
                        val back = ViewBindings.findChildViewById<View>(view, 2131362134) as ImageView?
                        if(back != null) {
                            viewId = 2131362136
                            val controls = ViewBindings.findChildViewById<View>(view, 2131362136) as Group?
                            if(controls != null) {
                                viewId = 2131362321
                                val content = ViewBindings.findChildViewById<View>(view, 2131362321) as LinearLayout?
                                if(content != null) {
                                    viewId = 2131362323
                                    val emptyLayout = ViewBindings.findChildViewById<View>(view, 2131362323) as LinearLayout?
                                    if(emptyLayout != null) {
                                        viewId = 2131362324
                                        val anim = ViewBindings.findChildViewById<View>(view, 2131362324) as LottieAnimationView?
                                        if(anim != null) {
                                            viewId = 2131362708
                                            val recyclerView = ViewBindings.findChildViewById<View>(view, 2131362708) as RecyclerView?
                                            if(recyclerView != null) {
                                                viewId = 2131362833
                                                val selectedCount = ViewBindings.findChildViewById<View>(view, 2131362833) as TextView?
                                                if(selectedCount != null) {
                                                    viewId = 2131362892
                                                    val title = ViewBindings.findChildViewById<View>(view, 2131362892) as TextView?
                                                    if(title != null) {
                                                        viewId = 2131362895
                                                        val loadingText = ViewBindings.findChildViewById<View>(view, 2131362895) as TextView?
                                                        if(loadingText != null) {
                                                            viewId = 2131362903
                                                            val remainingText = ViewBindings.findChildViewById<View>(view, 2131362903) as TextView?
                                                            if(remainingText != null) {
                                                                // The root view itself must be a ConstraintLayout or
                                                                // this cast throws, even after all twelve children
                                                                // were found.
                                                                return PostsFragmentBinding(view as ConstraintLayout, btn, controls, emptyLayout, anim, recyclerView, loadingText, remainingText)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null. The resource name of the recorded ID
                // goes into the NullPointerException message.
                val missing = view.getResources().getResourceName(viewId)
                throw NullPointerException("Missing required view with ID: ".plus(missing))
            }
            1 -> {
                // With no adapter the selection step is skipped, but the callback is still
                // cleared.
                this.fragment.adapter?.clearSelection()
                this.fragment.callback = null
                return Unit
            }
            2 -> {
                // findNavController throws IllegalStateException when the fragment is not hosted
                // in a navigation graph.
                NavigationUtils.navigate(androidx.navigation.fragment.NavHostFragment.findNavController(this.fragment), ActionOnlyNavDirections(2131361853))
                return Unit
            }
            3 -> {
                NavigationUtils.navigate(androidx.navigation.fragment.NavHostFragment.findNavController(this.fragment), ActionOnlyNavDirections(2131361853))
                return Unit
            }
            else -> {
                // Any kind other than 0 to 3, such as 4 or -1, lands here.
                this.fragment.showPremiumPrompt()
                return Unit
            }
        }
    }

}
