/*
 * Turns a loaded profiles list into a horizontal picker. Entries without a profile picture are
 * dropped, and the layout is chosen by how many remain. On each Loaded state with entries left, a
 * fresh MediaAdapter wired to ProfileClickCallback with the dialog and InvisibleActivity is set.
 */
package app.download

import android.app.Activity
import android.app.Dialog
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrinia.instagramdownloader.ui.InvisibleActivity
import app.media.Profile
import app.adapter.MediaAdapter
import app.binding.HistoryDialogBinding
import app.listeners.ProfileClickCallback
import state.ProfilesLoaded
import state.ProfilesSentinel

/**
 * Draws each profiles state into binding.recyclerView. Loading and Empty leave the list as it is.
 * Any other value throws NoWhenBranchMatchedException.
 */
class ProfilesStateRenderer(
    private val binding: HistoryDialogBinding,
    private val hostActivity: Activity,
    private val dialog: Dialog,
    private val invisibleActivity: InvisibleActivity
) {

    suspend fun render(profilesState: Any?) {
        Log.d("POQWEIAKLSJDJASD", "profilesState: $profilesState")
        when (profilesState) {
            is ProfilesLoaded -> {
                val profilesList = profilesState.data as List<*>
                val filteredProfiles = ArrayList<Any>()

                // Every entry is cast to Profile, so a non-Profile item throws, and a null or
                // empty profilePic is skipped. Example: 6 profiles with 2 blank pictures leave 4,
                // which gives a single row.
                for (profile in profilesList) {
                    val profilePic = (profile as Profile).profilePic
                    if (profilePic != null && profilePic.length > 0) {
                        filteredProfiles.add(profile)
                    }
                }

                // If every entry is filtered out, the recycler keeps whatever layout manager and
                // adapter it had before.
                if (!filteredProfiles.isEmpty()) {
                    val recyclerView = binding.recyclerView as RecyclerView
                    // Four or fewer shown profiles give a single horizontal row; more give a
                    // horizontal 4-span grid.
                    val layoutManager = if (filteredProfiles.size <= 4) LinearLayoutManager(hostActivity, 0, false) else GridLayoutManager(hostActivity, 4, 0, false)
                    recyclerView.layoutManager = layoutManager
                    val adapter = MediaAdapter(hostActivity, filteredProfiles, ProfileClickCallback(2, dialog, invisibleActivity))
                    recyclerView.adapter = adapter
                }
            }
            ProfilesSentinel.Loading,
            ProfilesSentinel.Empty -> Unit
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
