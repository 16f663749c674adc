/*
 * Handles system back for two list screens. When the screen's adapter is in selection mode, back
 * only toggles that mode off. Otherwise the fragment's navigation controller pops the back stack.
 */
package callbacks

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.solrinia.instagramdownloader.ui.fragments.recentalyvisited.EvveTorFragment
import com.solrinia.instagramdownloader.ui.fragments.single_user_downloads.SingleProfileDownloadsFragment

/**
 * Back on a screen with a selection mode (6 recently visited, 7 one profile's downloads): back
 * first leaves selection mode, and only then leaves the screen.
 */
class BackPressCallback(
    @JvmField val fragment: Fragment,
    @JvmField val kind: Int,
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        when (kind) {
            6 -> {
                val adapter = (fragment as EvveTorFragment).adapter
                // A null adapter counts as not selecting, so back falls through to the pop below.
                if (adapter != null && adapter.selectionMode) {
                    adapter.toggleSelectionMode()
                    return
                }
            }
            else -> {
                val adapter = (fragment as SingleProfileDownloadsFragment).adapter
                if (adapter != null && adapter.selectionMode) {
                    adapter.toggleSelectionMode()
                    return
                }
            }
        }
        // Runs only when neither branch returned; the isAdded check skips the pop once the
        // fragment is no longer attached.
        if (fragment.isAdded) NavHostFragment.findNavController(fragment).popBackStack()
    }
}
