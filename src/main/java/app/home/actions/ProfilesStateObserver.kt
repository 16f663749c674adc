/*
 * Shows or hides the home fragment's recent-downloads list, its header and its view-all link for
 * each profiles state. A loaded state is cut down to the entries that have a picture. If any
 * remain, the three views are shown and the list is rebuilt on the main dispatcher. Otherwise they
 * are hidden, the same as for an Empty state.
 */
package app.home.actions

import android.util.Log

import androidx.fragment.app.FragmentActivity

import state.ProfilesLoaded
import state.ProfilesSentinel
import state.ProfilesState

import app.util.hideView
import app.util.showView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

class ProfilesStateObserver(
    private val host: FragmentActivity,
    private val fragment: HomeFragment
) {
    suspend fun observe(
        profiles: ProfilesState
    ) {

        // Logs every state before handling it, Loading included.
        Log.d(
            "POQWEIAKLSJDJASD",
            "profilesState: $profiles"
        )

        when (profiles) {

            is ProfilesLoaded -> {

                // Only entries with a picture are shown in the recent list
                val items =
                    profiles.data
                        .filter {

                            // A null or empty picture drops the entry, so three profiles with one
                            // blank picture leave two items.
                            it.profilePic?.isNotEmpty() == true
                        }
                        .toCollection(ArrayList())

                if (items.isNotEmpty()) {

                    fragment.binding.rvRecentalyDownloaded
                        .showView()

                    fragment.binding.textView4
                        .showView()

                    fragment.binding.tvViewAllRecent
                        .showView()

                    // The show calls above run on the caller's dispatcher, and only the adapter
                    // rebuild is switched to Main.
                    withContext(Dispatchers.Main) {

                        RecentDownloadsUpdate(
                            fragment,
                            items,
                            host,
                            profiles
                        ).update()
                    }

                } else {

                    fragment.binding.rvRecentalyDownloaded
                        .hideView()

                    fragment.binding.textView4
                        .hideView()

                    fragment.binding.tvViewAllRecent
                        .hideView()
                }
            }

            // Loading leaves the section as it was, so earlier items stay on screen.
            ProfilesSentinel.Loading -> {
            }

            ProfilesSentinel.Empty -> {

                fragment.binding.rvRecentalyDownloaded
                    .hideView()

                fragment.binding.textView4
                    .hideView()

                fragment.binding.tvViewAllRecent
                    .hideView()
            }
        }

    }
}
