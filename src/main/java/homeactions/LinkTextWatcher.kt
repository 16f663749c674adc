/*
 * After each edit to the link field, sets the tags of the paste and download buttons from the
 * trimmed text.
 */
package homeactions

import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.FragmentActivity
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

/**
 * Home's link field: the paste button turns into "clear" once there is text, and the download button is tagged "download" only for an Instagram post,
 * reel or profile link (the tags the home click listeners read).
 */
class LinkTextWatcher(
    private val activity: FragmentActivity,
    private val fragment: HomeFragment,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Skips the update while the activity is finishing or the fragment has no view, since the
        // binding cannot be used then.
        if (activity.isFinishing || fragment.view == null) return
        val text = s?.toString()?.trim().orEmpty()
        val binding = fragment.binding
        binding.pasteButton.tag = if (text.isEmpty()) "paste" else "clear"
        binding.downloadButton.tag = if (INSTAGRAM_LINK.matches(text)) "download" else "invalid"
    }

    private companion object {
        /**
         * Accepts http or https and an optional www, then either a p/ or reel/ segment or any
         * single segment such as a profile name; whatever follows is accepted too.
         */
        val INSTAGRAM_LINK = Regex("^https?://(www\\.)?instagram\\.com/(p/[^/?]+|reel/[^/?]+|[^/?]+/?)\\??.*$")
    }
}
