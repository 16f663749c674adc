package recentvisits

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.media.Profile
import com.solrinia.instagramdownloader.ui.fragments.recentalyvisited.EvveTorFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.NavigationUtils

/**
 * The recently visited screen's buttons, by kind: 0 back (leaves selection mode first), 1 enters
 * selection mode, 2 selects all or none, 3 removes the selected profiles from the list (their
 * posts get lastVisited -1, which the recent lists leave out; their downloads stay).
 */
class EvveTorClickListener(
    @JvmField val fragment: EvveTorFragment,
    @JvmField val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val adapter = fragment.adapter
        when (kind) {
            0 -> if (adapter != null && adapter.selectionMode) {
                adapter.toggleSelectionMode()
            } else if (fragment.isAdded) {
                NavHostFragment.findNavController(fragment).popBackStack()
            }
            1 -> adapter?.let { if (!it.selectionMode) it.toggleSelectionMode() }
            2 -> {
                adapter ?: return
                val all = adapter.items.filterIsInstance<Profile>()
                val selectAll = adapter.selectedItems.size < all.size
                adapter.selectedItems.clear()
                if (selectAll) adapter.selectedItems.addAll(all)
                adapter.notifyDataSetChanged()
                fragment.updateState(true, adapter.selectedItems.size, selectAll, adapter.selectedItems.toSet())
            }
            else -> {
                adapter ?: return
                val selected = adapter.selectedItems.toList()
                if (selected.isEmpty()) return
                val context = fragment.context?.applicationContext ?: return
                adapter.items = adapter.items.filterNot { item -> selected.any { it == item } }
                adapter.selectedItems.clear()
                adapter.toggleSelectionMode()
                fragment.lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        val db = NavigationUtils.getDatabase(context).openHelper.writableDatabase
                        for (profile in selected) {
                            db.execSQL("UPDATE posts SET lastVisited = -1 WHERE profileId = ?", arrayOf<Any?>(profile.profileId))
                        }
                        // Raw SQL goes past Room: its observers (Home's recent profiles) see the change only once told.
                        NavigationUtils.getDatabase(context).invalidationTracker.refreshVersionsAsync()
                    }
                }
            }
        }
    }
}
