/*
 * Reacts to one view state on the recently-visited screen, after logging it. A loaded item list is
 * handed to updateList on the main dispatcher. The navigate-to-main event moves to the main screen
 * and hides the list. Every other state, including NavEvent.None, is ignored.
 */
package app.evvetor

import state.ItemsLoaded
import state.NavEvent
import state.ViewState
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.navigation.ActionOnlyNavDirections
import com.solrinia.instagramdownloader.ui.fragments.recentalyvisited.EvveTorFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import navigation.NavigationUtils
import app.util.AppUtils

internal suspend fun EvveTorFragment.handleState(state: ViewState, activity: FragmentActivity) {
    Log.i("HomeFragss", state.toString())
    when (state) {
        is ItemsLoaded -> {
            // updateList touches views, so it runs on the main dispatcher whichever context
            // delivers the state.
            withContext(Dispatchers.Main) {
                updateList(state, activity)
            }
        }

        NavEvent.None -> Unit
        NavEvent.NavigateToMain -> {
            // The controller is looked up from this fragment each time, so the fragment must still
            // be attached to its navigation host.
            val navController = androidx.navigation.fragment.NavHostFragment.findNavController(this)
            // action to the main fragment
            NavigationUtils.navigate(navController, ActionOnlyNavDirections(2131361877))
            // Skipped when the binding is already null after leaving the view.
            binding?.let { AppUtils.hideView(it.recyclerView) }
        }

        else -> Unit
    }

}
