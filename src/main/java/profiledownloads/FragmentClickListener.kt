/*
 * Handles the header buttons of one profile's downloads screen against its adapter's selection
 * state. Kind picks the action, and every kind above 1 runs ProfileDownloadsAction.
 */
package profiledownloads

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.profile.downloads.ProfileDownloadsAction
import com.solrinia.instagramdownloader.ui.fragments.single_user_downloads.SingleProfileDownloadsFragment

/**
 * Header buttons of one profile's downloads, by kind: 0 back (leaves selection mode first),
 * 1 select all or none, 2 acts on the selection (app.profile.downloads.ProfileDownloadsAction k1).
 */
class FragmentClickListener(
    @JvmField val fragment: SingleProfileDownloadsFragment,
    @JvmField val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val adapter = fragment.adapter
        when (kind) {
            // Back first leaves selection mode; only outside it does the screen pop, and only
            // while the fragment is attached.
            0 -> if (adapter != null && adapter.selectionMode) {
                adapter.toggleSelectionMode()
            } else if (fragment.isAdded) {
                NavHostFragment.findNavController(fragment).popBackStack()
            }
            1 -> {
                // Without an adapter there is nothing to select, so the tap does nothing.
                adapter ?: return
                // If anything is unselected, everything is selected; otherwise all is cleared. So
                // 3 of 5 selected gives 5, and 5 of 5 gives 0.
                val selectAll = adapter.selectedItems.size < adapter.items.size
                adapter.selectedItems.clear()
                if (selectAll) adapter.selectedItems.addAll(adapter.items)
                adapter.notifyDataSetChanged()
                // Reports the new count, whether everything is now selected, and a snapshot copy
                // of the selection.
                fragment.updateState(true, adapter.selectedItems.size, selectAll, adapter.selectedItems.toSet())
            }
            else -> ProfileDownloadsAction(fragment, 1).invoke()
        }
    }
}
