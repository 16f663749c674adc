/*
 * Wraps three splash actions for SplashFragment behind one Function0, chosen by kind and returning
 * a SplashBinding or Unit. The binding path inflates the splash layout and checks each required
 * child in a fixed order. The id of the current check is kept so that the first missing child
 * names itself in the thrown error. The other two kinds act on the fragment's existing binding, so
 * they need kind 0 to have already produced one.
 */
package app.splash

import androidx.viewbinding.ViewBindings
import com.solrinia.instagramdownloader.databinding.SplashBinding
import app.ads.AdLoadState
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.fragments.SplashFragment

/**
 * Kind 0 inflates and binds the splash layout, and kind 1 loads the native ad. Any other kind marks
 * the ad failed and hides its container.
 */
class SplashViewAction(@JvmField val fragment: SplashFragment, @JvmField val kind: Int) : Function0<Any> {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // Inflated with no parent and attachToRoot false, so the root comes back detached
                // for the binding to own.
                val view = fragment.layoutInflater.inflate(
                    R.layout.splash_screen,
                    null,
                    false
                )
                // Tracks the view id that is looked up, for the error message.
                var missingId = 2131361908
                val frameLayout = ViewBindings.findChildViewById<View>(view, 2131361908) as FrameLayout?
                if (frameLayout != null) {
                    missingId = 2131362263
                    // This ImageView must exist but is not kept in the binding. The TextView
                    // checked last is treated the same way.
                    if (ViewBindings.findChildViewById<View>(view, 2131362263) as ImageView? != null) {
                        missingId = 2131362325
                        val loadingAd = ViewBindings.findChildViewById<View>(view, 2131362325) as ShimmerFrameLayout?
                        if (loadingAd != null) {
                            missingId = 2131362655
                            val parentNativeContainerSplash =
                                ViewBindings.findChildViewById<View>(view, 2131362655) as ConstraintLayout?
                            if (parentNativeContainerSplash != null) {
                                missingId = 2131362663
                                val progressBar = ViewBindings.findChildViewById<View>(view, 2131362663) as ProgressBar?
                                if (progressBar != null) {
                                    missingId = 2131362679
                                    val textView = ViewBindings.findChildViewById<View>(view, 2131362679) as TextView?
                                    if (textView != null) {
                                        missingId = 2131362829
                                        if (ViewBindings.findChildViewById<View>(view, 2131362829) as TextView? != null) {
                                            // The root must be a ConstraintLayout, or this cast
                                            // throws.
                                            return SplashBinding(
                                                view as ConstraintLayout,
                                                frameLayout,
                                                loadingAd,
                                                parentNativeContainerSplash,
                                                progressBar,
                                                textView
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when any lookup returns null, and missingId then holds that lookup's id.
                // For example, a missing progress bar leaves 2131362663, whose resource name goes
                // into the message.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }

            1 -> {
                fragment.loadNativeAd()
                return Unit
            }

            else -> {
                // Uses the binding from kind 0. INVISIBLE hides the container but keeps its space
                // in the layout, unlike GONE.
                fragment.adState = AdLoadState.Failed
                fragment.binding.parentNativeContainerSplash.visibility = View.INVISIBLE
            }
        }
        // Only the else branch reaches this, since kinds 0 and 1 return or throw earlier.
        return Unit
    }
}
