/*
 * Any value that is not a Profile is ignored. The activity comes from host when host is a
 * FragmentActivity, otherwise from the fragment, and the shared DownloadViewModel receives the
 * profile before navigation.
 */
package app.clicks

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.NavHostFragment
import app.download.DownloadViewModel
import app.media.Profile
import navigation.safeNavigate

/**
 * Taps on a profile list (kind 5: home's "recently downloaded" row). The profile is handed to
 * the activity's profile view model, the same way the recently visited list does it, and the
 * profile screen is opened.
 */
class ItemClickCallback(
    @JvmField val host: Any?,
    @JvmField val fragment: Fragment,
    @JvmField val items: List<Any?>,
    @JvmField val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            else -> openProfile(value as? Profile ?: return)
        }
    }

    private fun openProfile(profile: Profile) {
        val activity = host as? FragmentActivity ?: fragment.activity ?: return
        if (!fragment.isAdded) return
        // The view model is scoped to the activity, so the profile screen reads this same
        // instance.
        val viewModel = ViewModelProvider(activity)[DownloadViewModel::class.java]
        viewModel.settings = profile
        viewModel.lastUrl = profile.profileName
        // Gets the profile's index in items, or 0 when it is absent, since indexOf then returns
        // -1.
        viewModel.retryCount = items.indexOf(profile).coerceAtLeast(0)
        // The direction is action-only, so no arguments travel with it; the profile reaches the
        // next screen through the view model.
        NavHostFragment.findNavController(fragment).safeNavigate(ActionOnlyNavDirections(OPEN_PROFILE_ACTION))
    }

    private companion object {
        /** The action the recently visited list opens a profile with. */
        const val OPEN_PROFILE_ACTION = 2131361876
    }
}
