/*
 * Asks for a star rating in a bottom sheet. onCreateView inflates the layout, checks twelve
 * required views and packs eleven of them, plus the root, into a FragmentRateUsBinding.
 * onViewCreated attaches RateUsClickListener to the button and close icon. It gives each star a
 * StarClickListener holding the shared star list and that star's index, the same pair setRating
 * takes. setRating turns an index into visible state: it activates stars up to that index and
 * swaps icon, title and description. It also sets rated, which this class never sets back to
 * false.
 */
package com.solrinia.instagramdownloader.ui.bottom_sheets

import androidx.viewbinding.ViewBindings
import app.sheet.callbacks.RateUsClickListener
import app.sheet.callbacks.StarClickListener
import app.util.AppUtils
import com.solrinia.instagramdownloader.databinding.FragmentRateUsBinding
import dialogs.ThemedBottomSheetDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.solrinia.instagramdownloader.R

class RateusBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView once all required views exist. setRating reaches it only through
     * safe calls, so before that it changes only rated and the passed stars.
     */
    var binding: FragmentRateUsBinding? = null
    /**
     * False until setRating first runs, then true for the rest of this instance.
     */
    var rated = false

    /**
     * index is zero-based. For example, 2 activates stars 0, 1 and 2, deactivates 3 and 4, and
     * shows the third icon and texts. An index outside 0 to 4 still updates the stars: a negative
     * index turns all off, and 5 or more turns all on. Icon, title and description stay as they
     * were, and rated still becomes true.
     */
    fun setRating(index: Int, stars: List<View>) {
        rated = true

        stars.forEachIndexed { position, star ->
            if (position <= index) AppUtils.setViewActivated(star, true)
            else AppUtils.setViewActivated(star, false)
        }

        // Each branch picks the drawable and strings numbered index plus one, so index 0 maps to
        // ratebox_1, rate_title_1 and rate_description_1.
        when (index) {
            0 -> {
                binding?.icon?.setImageResource(R.drawable.ratebox_1)
                binding?.title?.text = getString(R.string.rate_title_1)
                binding?.description?.text = getString(R.string.rate_description_1)
            }

            1 -> {
                binding?.icon?.setImageResource(R.drawable.ratebox_2)
                binding?.title?.text = getString(R.string.rate_title_2)
                binding?.description?.text = getString(R.string.rate_description_2)
            }

            2 -> {
                binding?.icon?.setImageResource(R.drawable.ratebox_3)
                binding?.title?.text = getString(R.string.rate_title_3)
                binding?.description?.text = getString(R.string.rate_description_3)
            }

            3 -> {
                binding?.icon?.setImageResource(R.drawable.ratebox_4)
                binding?.title?.text = getString(R.string.rate_title_4)
                binding?.description?.text = getString(R.string.rate_description_4)
            }

            4 -> {
                binding?.icon?.setImageResource(R.drawable.ratebox_5)
                binding?.title?.text = getString(R.string.rate_title_5)
                binding?.description?.text = getString(R.string.rate_description_5)
            }
        }
    }

    /**
     * Replaces the default dialog with ThemedBottomSheetDialog using the app's bottom-sheet style.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedBottomSheetDialog(requireContext(), R.style.AppTheme_BottomSheet)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(2131558510, container, false)

        // Id of the view looked up last, reported when it is missing
        var id = 2131361978
        // Nested lookups stop at the first null, leaving id at that view for the exception. The
        // text view checked under 2131362841 must exist but is not passed to the binding.
        val button = ViewBindings.findChildViewById<View>(view, 2131361978) as MaterialButton?
        if (button != null) {
            id = 2131362286
            val closeButton = ViewBindings.findChildViewById<View>(view, 2131362286) as ImageView?
            if (closeButton != null) {
                id = 2131362290
                val icon = ViewBindings.findChildViewById<View>(view, 2131362290) as ImageView?
                if (icon != null) {
                    id = 2131362784
                    val star1 = ViewBindings.findChildViewById<View>(view, 2131362784) as ImageView?
                    if (star1 != null) {
                        id = 2131362785
                        val star2 = ViewBindings.findChildViewById<View>(view, 2131362785) as ImageView?
                        if (star2 != null) {
                            id = 2131362786
                            val star3 = ViewBindings.findChildViewById<View>(view, 2131362786) as ImageView?
                            if (star3 != null) {
                                id = 2131362787
                                val star4 = ViewBindings.findChildViewById<View>(view, 2131362787) as ImageView?
                                if (star4 != null) {
                                    id = 2131362788
                                    val star5 = ViewBindings.findChildViewById<View>(view, 2131362788) as ImageView?
                                    if (star5 != null) {
                                        id = 2131362841
                                        if ((ViewBindings.findChildViewById<View>(view, 2131362841) as TextView?) != null) {
                                            id = 2131362889
                                            val description = ViewBindings.findChildViewById<View>(view, 2131362889) as TextView?
                                            if (description != null) {
                                                id = 2131362938
                                                val title = ViewBindings.findChildViewById<View>(view, 2131362938) as TextView?
                                                if (title != null) {
                                                    id = 2131362950
                                                    val divider = ViewBindings.findChildViewById<View>(view, 2131362950)
                                                    if (divider != null) {
                                                        // The root must be a ConstraintLayout; another root
                                                        // class throws ClassCastException here.
                                                        val layout = view as ConstraintLayout
                                                        // Argument order follows FragmentRateUsBinding's
                                                        // constructor. Several arguments are ImageViews, so
                                                        // a swapped pair would still compile.
                                                        binding = FragmentRateUsBinding(
                                                            layout, button, closeButton, icon,
                                                            star1, star2, star3, star4, star5,
                                                            description, title, divider
                                                        )
                                                        // Returns the same root that the binding now holds.
                                                        return layout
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
        // Reached when any lookup returned null. The message names the resource of the last id
        // tried.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a binding nothing is wired, so no button or star reacts to clicks.
        val binding = binding ?: return

        // The button and close icon share RateUsClickListener and differ only by index, 0 for the
        // button and 1 for the close icon.
        binding.button.setOnClickListener(
            RateUsClickListener(
                this,
                0
            )
        )

        binding.closeButton.setOnClickListener(
            RateUsClickListener(
                this,
                1
            )
        )

        // List order fixes each star's index, from star1 at 0 to star5 at 4. setRating compares
        // against these positions.
        val stars = listOf(
            binding.star1,
            binding.star2,
            binding.star3,
            binding.star4,
            binding.star5
        )

        // Every listener gets the same list instance plus its own position, so any star can update
        // all five.
        stars.forEachIndexed { position, star ->
            star.setOnClickListener(
                StarClickListener(
                    this,
                    stars,
                    position
                )
            )
        }
    }

}
