/*
 * Holds a suspending step, so it must be launched from a coroutine whose dispatcher may touch
 * views, since it restyles the window after the 100 ms wait.
 */
package app.preview.listeners

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.navigation.fragment.findNavController
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.MainActivity
import com.solrinia.instagramdownloader.ui.fragments.preview.BatchPreviewFragment
import kotlinx.coroutines.delay

// After a short delay, restores the host activity's full-screen look and navigates up.
suspend fun runBatchPreviewFullscreen(activity: Activity?, fragment: BatchPreviewFragment) {
    delay(100)
    // The cast throws when activity is null or not a MainActivity, so callers must pass the
    // hosting MainActivity.
    val hostActivity = activity as MainActivity
    hostActivity.setEdgeToEdge(true)
    val view: View = hostActivity.binding.getRoot()
    view.setBackgroundResource(R.drawable.white_gradient_prem_bg)
    val window = hostActivity.window
    window.navigationBarColor = Color.TRANSPARENT
    window.statusBarColor = Color.TRANSPARENT

    // Navigation runs last, after the window styling has been applied.
    fragment.findNavController().navigateUp()
}
