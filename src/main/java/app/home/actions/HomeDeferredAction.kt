package app.home.actions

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

/**
 * Deferred home-screen work. The selector picks the task: 0 builds and returns the
 * FragmentHomeBinding, and every other value acts on the existing binding and returns Unit.
 */
class HomeDeferredAction(
    val fragment: HomeFragment,
    val selector: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (selector) {
            0 -> {
                // Inflated without a parent and not attached, so the caller decides where the root
                // goes. The root is cast to ScrollView below, so the layout's root must be one.
                val view = fragment.layoutInflater.inflate(R.layout.fragment_home, null, false)
                // id always holds the ID being looked up, so when the block exits early the
                // exception below names the view that was missing.
                var id = 2131361908
                // Looks up every view of the layout and stops at the first one that is missing
                run {
                    val admobContainer = com.bumptech.glide.e_2.m(id, view) as FrameLayout? ?: return@run
                    id = 2131361986
                    val btnDownload = com.bumptech.glide.e_2.m(id, view) as MaterialButton? ?: return@run
                    id = 2131361991
                    val btnPaste = com.bumptech.glide.e_2.m(id, view) as MaterialButton? ?: return@run
                    id = 2131361998
                    val btnClear = com.bumptech.glide.e_2.m(id, view) as ImageView? ?: return@run
                    id = 2131361999
                    val btnHistory = com.bumptech.glide.e_2.m(id, view) as ImageView? ?: return@run
                    id = 2131362046
                    val cardInput = com.bumptech.glide.e_2.m(id, view) as ConstraintLayout? ?: return@run
                    id = 2131362047
                    // Lookups whose result is dropped only require the view to exist. The binding
                    // constructor does not take them.
                    com.bumptech.glide.e_2.m(id, view) as ConstraintLayout? ?: return@run
                    id = 2131362050
                    val clNativeParent = com.bumptech.glide.e_2.m(id, view) as ConstraintLayout? ?: return@run
                    id = 2131362063
                    com.bumptech.glide.e_2.m(id, view) as ConstraintLayout? ?: return@run
                    id = 2131362143
                    val etLink = com.bumptech.glide.e_2.m(id, view) as EditText? ?: return@run
                    id = 2131362264
                    com.bumptech.glide.e_2.m(id, view) as ImageView? ?: return@run
                    id = 2131362292
                    val ivInstagram = com.bumptech.glide.e_2.m(id, view) as ImageFilterView? ?: return@run
                    id = 2131362294
                    val ivMediaType = com.bumptech.glide.e_2.m(id, view) as ImageView? ?: return@run
                    id = 2131362296
                    val ivPreviewIcon = com.bumptech.glide.e_2.m(id, view) as ImageView? ?: return@run
                    id = 2131362297
                    val ivProfilePic = com.bumptech.glide.e_2.m(id, view) as ImageFilterView? ?: return@run
                    id = 2131362307
                    val groupRecent = com.bumptech.glide.e_2.m(id, view) as Group? ?: return@run
                    id = 2131362325
                    val loadingAd = com.bumptech.glide.e_2.m(id, view) as ShimmerFrameLayout? ?: return@run
                    id = 2131362589
                    val premiumCard = com.bumptech.glide.e_2.m(id, view) as ConstraintLayout? ?: return@run
                    id = 2131362712
                    val rvRecent = com.bumptech.glide.e_2.m(id, view) as RecyclerView? ?: return@run
                    id = 2131362743
                    val switchOverlay = com.bumptech.glide.e_2.m(id, view) as SwitchMaterial? ?: return@run
                    id = 2131362831
                    com.bumptech.glide.e_2.m(id, view) as TextView? ?: return@run
                    id = 2131362834
                    com.bumptech.glide.e_2.m(id, view) as TextView? ?: return@run
                    id = 2131362835
                    com.bumptech.glide.e_2.m(id, view) as TextView? ?: return@run
                    id = 2131362837
                    val textSwitchLabel = com.bumptech.glide.e_2.m(id, view) as TextView? ?: return@run
                    id = 2131362872
                    val separator = com.bumptech.glide.e_2.m(id, view) as View? ?: return@run
                    id = 2131362894
                    com.bumptech.glide.e_2.m(id, view) as TextView? ?: return@run
                    id = 2131362914
                    val tvProfileName = com.bumptech.glide.e_2.m(id, view) as TextView? ?: return@run
                    id = 2131362933
                    val tvLinkHint = com.bumptech.glide.e_2.m(id, view) as TextView? ?: return@run
                    id = 2131362934
                    val tvRecentTitle = com.bumptech.glide.e_2.m(id, view) as TextView? ?: return@run
                    id = 2131362937
                    com.bumptech.glide.e_2.m(id, view) as TextView? ?: return@run
                    id = 2131362980
                    val tvViewAllRecent = com.bumptech.glide.e_2.m(id, view) as TextView? ?: return@run
                    // Several arguments share a type, so swapping two of them would still compile.
                    // The order has to follow the FragmentHomeBinding constructor. Returning here
                    // skips the throw.
                    return FragmentHomeBinding(
                        view as ScrollView,
                        admobContainer, btnDownload, btnPaste, btnClear, btnHistory,
                        cardInput, clNativeParent, etLink, ivInstagram, ivMediaType,
                        ivPreviewIcon, ivProfilePic, groupRecent, loadingAd, premiumCard,
                        rvRecent, switchOverlay, textSwitchLabel, separator, tvProfileName, tvLinkHint,
                        tvRecentTitle, tvViewAllRecent
                    )
                }
                // Reached only after a lookup above came back null.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            1 -> {
                // Selector 1 clears the ad area: it hides both loadingAd and the native ad
                // container.
                fragment.binding.loadingAd.stopShimmer()
                AppUtils.hideView(fragment.binding.loadingAd)
                AppUtils.hideView(fragment.binding.nativeParentContainer)
            }
            else -> {
                // Any selector other than 0 or 1 turns the switch off.
                fragment.binding.withoutLeavingSwitch.isChecked = false
            }
        }
        return Unit
    }
}
