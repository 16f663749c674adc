/*
 * Runs one of three deferred actions on the home fragment, chosen by selector. Selector 0 inflates
 * the home layout, builds a FragmentHomeBinding from it and returns that binding from invoke.
 * Selector 1 and any other value work on the fragment's existing binding and return Unit. Selector
 * 1 stops and hides the ad loading shimmer and hides the native ad container. Any other value
 * turns the without-leaving switch off.
 */
package app.home.actions

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.databinding.FragmentHomeBinding
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

import app.util.AppUtils

class HomeDeferredAction(
    val fragment: HomeFragment,
    val selector: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (selector) {
            0 -> {
                // The layout is inflated with no parent and is not attached, so the root stands
                // alone until the binding's user places it.
                val view = fragment.layoutInflater.inflate(R.layout.fragment_home, null, false)
                // id is set to each ID before it is looked up, so when a lookup fails the
                // exception after the block names that missing view.
                var id = 2131361908
                // Looks up every view of the layout and stops at the first one that is missing
                run {
                    // Each result is cast to the expected widget type. A null result triggers
                    // return@run, which leaves only the run block and falls through to the throw.
                    val admobContainer = ViewBindings.findChildViewById<View>(view, id) as FrameLayout? ?: return@run
                    id = 2131361986
                    val btnDownload = ViewBindings.findChildViewById<View>(view, id) as MaterialButton? ?: return@run
                    id = 2131361991
                    val btnPaste = ViewBindings.findChildViewById<View>(view, id) as MaterialButton? ?: return@run
                    id = 2131361998
                    val btnClear = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
                    id = 2131361999
                    val btnHistory = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
                    id = 2131362046
                    val cardInput = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
                    id = 2131362047
                    // Lookups that keep no variable still require the view to exist, since a null
                    // result throws, but these views are not passed to the binding.
                    ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
                    id = 2131362050
                    val clNativeParent = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
                    id = 2131362063
                    ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
                    id = 2131362143
                    val etLink = ViewBindings.findChildViewById<View>(view, id) as EditText? ?: return@run
                    id = 2131362264
                    ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
                    id = 2131362292
                    val ivInstagram = ViewBindings.findChildViewById<View>(view, id) as ImageFilterView? ?: return@run
                    id = 2131362294
                    val ivMediaType = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
                    id = 2131362296
                    val ivPreviewIcon = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
                    id = 2131362297
                    val ivProfilePic = ViewBindings.findChildViewById<View>(view, id) as ImageFilterView? ?: return@run
                    id = 2131362307
                    val groupRecent = ViewBindings.findChildViewById<View>(view, id) as Group? ?: return@run
                    id = 2131362325
                    val loadingAd = ViewBindings.findChildViewById<View>(view, id) as ShimmerFrameLayout? ?: return@run
                    id = 2131362589
                    val premiumCard = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
                    id = 2131362712
                    val rvRecent = ViewBindings.findChildViewById<View>(view, id) as RecyclerView? ?: return@run
                    id = 2131362743
                    val switchOverlay = ViewBindings.findChildViewById<View>(view, id) as SwitchMaterial? ?: return@run
                    id = 2131362831
                    ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
                    id = 2131362834
                    ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
                    id = 2131362835
                    ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
                    id = 2131362837
                    val textSwitchLabel = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
                    id = 2131362872
                    val separator = ViewBindings.findChildViewById<View>(view, id) as View? ?: return@run
                    id = 2131362894
                    ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
                    id = 2131362914
                    val tvProfileName = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
                    id = 2131362933
                    val tvLinkHint = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
                    id = 2131362934
                    val tvRecentTitle = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
                    id = 2131362937
                    ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
                    id = 2131362980
                    val tvViewAllRecent = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
                    // This return exits invoke itself, not just run, so the throw below is reached
                    // only after a failed lookup. The root is cast to ScrollView, and any other
                    // root type throws ClassCastException. Arguments are positional and several
                    // share a type (TextView, ImageView, ConstraintLayout), so a swapped order
                    // would still compile but bind the wrong view.
                    return FragmentHomeBinding(
                        view as ScrollView,
                        admobContainer, btnDownload, btnPaste, btnClear, btnHistory,
                        cardInput, clNativeParent, etLink, ivInstagram, ivMediaType,
                        ivPreviewIcon, ivProfilePic, groupRecent, loadingAd, premiumCard,
                        rvRecent, switchOverlay, textSwitchLabel, separator, tvProfileName, tvLinkHint,
                        tvRecentTitle, tvViewAllRecent
                    )
                }
                // getResourceName turns the failed numeric id into a readable resource name for
                // the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            1 -> {
                // Both loadingAd and nativeParentContainer are hidden, so neither the placeholder
                // nor the ad area stays on screen.
                fragment.binding.loadingAd.stopShimmer()
                AppUtils.hideView(fragment.binding.loadingAd)
                AppUtils.hideView(fragment.binding.nativeParentContainer)
            }
            else -> {
                // HomeAdCallback selector 2 checks this switch; this branch unchecks it.
                fragment.binding.withoutLeavingSwitch.isChecked = false
            }
        }
        return Unit
    }
}
