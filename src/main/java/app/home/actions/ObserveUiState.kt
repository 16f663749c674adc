/*
 * Collects profilesState with collectLatest, so a new state cancels handling of the previous one.
 * Each state is cast to ProfilesState and passed to a new ProfilesStateObserver.
 */
package app.home.actions

import androidx.fragment.app.FragmentActivity
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment
import kotlinx.coroutines.flow.collectLatest

class ObserveUiState(
    private val activity: FragmentActivity,
    private val fragment: HomeFragment
) {
    suspend fun run() {
        fragment.downloadViewModel.profilesState.collectLatest { ProfilesStateObserver(activity, fragment).observe(it as state.ProfilesState) }
    }
}
