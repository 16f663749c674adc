/*
 * The click listener of the feedback screen: kind 0 goes back, and any other kind runs submit.
 * Submit reads the selected list option, the checked chip and the trimmed text from the fragment,
 * then builds a mailto send intent. It leaves the screen only after the intent has started.
 */
package feedbackactions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.chip.Chip
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.model.feedback.FeedbackModel
import com.solrinia.instagramdownloader.ui.fragments.feedback.FeedbackFragment

/**
 * The feedback screen's buttons, by kind: 0 back, 1 submit. Submit sends the picked option, the
 * picked chip and the text as an e-mail to the app's contact address, then leaves the screen; it
 * does nothing until all three are set.
 */
class ClickCallback(
    @JvmField val fragment: FeedbackFragment,
    @JvmField val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Ignores taps after the fragment is detached, when requireContext and the nav controller
        // lookup would throw.
        if (!fragment.isAdded) return
        if (kind == 0) {
            NavHostFragment.findNavController(fragment).popBackStack()
            return
        }
        // isItemSelected and isTextEntered are kept up to date by FeedbackCallback and
        // FeedbackTextWatcher.
        if (!(fragment.isChipSelected && fragment.isItemSelected && fragment.isTextEntered)) return
        val context = fragment.requireContext()
        val binding = fragment.getBinding()
        // Also returns quietly when there is no adapter, the selected position is out of range or
        // the item is not a FeedbackModel, and likewise when no chip is checked.
        val option = fragment.adapter?.let { it.items.getOrNull(it.selectedPosition) as? FeedbackModel }?.title ?: return
        val chip = binding.chipGroup.findViewById<Chip>(binding.chipGroup.checkedChipId)?.text ?: return
        val text = binding.etFeedback.text.toString().trim()
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.contact_email))).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.contact_email)))
            putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + context.getString(R.string.feedback) + ": " + option)
            putExtra(Intent.EXTRA_TEXT, "$option\n$chip\n\n$text")
        }
        try {
            fragment.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // When no app handles mailto, the user sees a toast and stays on the screen with the
            // form still filled in.
            Toast.makeText(context, "No e-mail app found.", Toast.LENGTH_SHORT).show()
            return
        }
        Toast.makeText(context, R.string.feedback_thanks, Toast.LENGTH_SHORT).show()
        NavHostFragment.findNavController(fragment).popBackStack()
    }
}
