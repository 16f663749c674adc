/*
 * Suspends for the fragment's lifetime and reruns a block each time the fragment reaches STARTED.
 * The block counts distinct profile ids in posts on an IO thread, stores whether there are none in
 * e_2.noProfileFound, and sets btnAdView from e_2.b.
 */
package settingsui

import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.solrinia.instagramdownloader.ui.fragments.settings.SettingsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import navigation.NavigationUtils

/**
 * Keeps the settings screen current while it is shown: each time it starts, the stored profiles
 * are counted (the batch download row needs at least one; e_2.noProfileFound is "no profile found") and the
 * remove-ads row follows the premium state.
 */
suspend fun observeSettings(fragment: SettingsFragment) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // A detached fragment skips this pass and waits for the next start.
        val context = fragment.context ?: return@repeatOnLifecycle
        val profiles = withContext(Dispatchers.IO) {
            try {
                val db = NavigationUtils.getDatabase(context).openHelper.readableDatabase
                // Counts profiles, not posts: rows with profileIds 5, 5 and 7 give 2. A failed
                // query counts as 0, which sets noProfileFound to true.
                db.query("SELECT COUNT(DISTINCT profileId) FROM posts").use { c -> if (c.moveToFirst()) c.getInt(0) else 0 }
            } catch (e: Exception) {
                Log.w("settings", "profile count failed: ${e.message}")
                0
            }
        }
        com.bumptech.glide.e_2.noProfileFound = profiles == 0
        // binding is touched only while the view exists.
        if (fragment.view != null) {
            fragment.binding.btnAdView.visibility = if (com.bumptech.glide.e_2.b) View.GONE else View.VISIBLE
        }
    }
}
