package app.home.actions

import androidx.fragment.app.FragmentActivity

import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

import navigation.NavigationUtils

class HomeToggleAction(
    private val fragment: HomeFragment,
    private val host: FragmentActivity,
    private val text: String,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Every kind takes the same path.
        when (kind) {
            0 -> {
                // value must be a non-null Boolean or the cast throws. True hands the text to the
                // fragment; false clears the pending URL.
                if (value as Boolean) {
                    fragment.handleClipboardLink(host, text)
                } else {
                    NavigationUtils.pendingUrl = ""
                }
            }

            else -> {
                if (value as Boolean) {
                    fragment.handleClipboardLink(host, text)
                } else {
                    NavigationUtils.pendingUrl = ""
                }
            }
        }
    }
}
