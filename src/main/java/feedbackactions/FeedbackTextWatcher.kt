/*
 * Sets the fragment's entered-text flag after every edit and asks the fragment to refresh the
 * submit button; kind is stored but never read here.
 */
package feedbackactions

import android.text.Editable
import android.text.TextWatcher
import com.solrinia.instagramdownloader.ui.fragments.feedback.FeedbackFragment

/** The feedback text: it counts as entered once it holds more than blanks. */
class FeedbackTextWatcher(
    @JvmField val fragment: FeedbackFragment,
    @JvmField val kind: Int,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        fragment.isTextEntered = !s.isNullOrBlank()
        fragment.updateSubmitButton()
    }
}
