/*
 * Rebuilds the recently-visited list from a loaded item set. It stores all items in LanguageList
 * and gives the RecyclerView a fresh layout manager and adapter. It then fills the adapter with
 * only the profiles that have a picture.
 */
package app.evvetor

import state.ItemsLoaded
import app.download.LanguageList
import app.media.Profile
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.downloader.ui.ActionHandler
import com.solrinia.instagramdownloader.ui.fragments.recentalyvisited.EvveTorFragment
import app.adapter.EvveTorAdapter

internal suspend fun EvveTorFragment.updateList(
    itemsLoaded: ItemsLoaded,
    activity: FragmentActivity,
) {
    // LanguageList keeps every loaded item, including those without a picture that are filtered
    // out below.
    LanguageList.languageList = itemsLoaded.items.toMutableList()
    // This is skipped silently when the binding is null, while the adapter field below is still
    // replaced.
    binding?.recyclerView?.layoutManager =
        LinearLayoutManager(requireContext()) // LinearLayoutManager is used here, this will layout the elements in a similar fashion to the way ListView would layout elements. The RecyclerView.LayoutManager defines how elements are laid out.
    // A new adapter is built on every update, so earlier items are replaced, not merged.
    adapter = EvveTorAdapter(
        this,
        ActionHandler(this, activity, 1),
        // The adapter reports selection mode through updateState as well; nothing more to do here.
        { }
    )
    binding?.recyclerView?.adapter = adapter

    // only profiles that have a picture are shown
    val profiles = mutableListOf<Profile>()
    for (profile in itemsLoaded.items) {
        // Null and empty picture strings are both filtered out, e.g. three loaded items of which
        // one lacks a picture show two rows, while LanguageList keeps three.
        if (!profile.profilePic.isNullOrEmpty())
            profiles.add(profile)
    }

    adapter?.let {
        it.items = profiles
        it.notifyDataSetChanged()
    }


}
