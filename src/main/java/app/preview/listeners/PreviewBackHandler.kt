/*
 * Holds the preview's back step as a suspending function, so it runs inside a coroutine that may
 * touch views. Window styling is always reset before the destination check, so both the finish
 * path and the ad path leave the host with transparent bars.
 */
package app.preview.listeners

import android.app.Activity
import android.graphics.Color
import androidx.navigation.fragment.findNavController
import app.ads.InterstitialAdManager
import app.batchdownload.CompletionCallback
import app.posts.query.FailToShowCallback
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.MainActivity
import com.solrinia.instagramdownloader.ui.fragments.preview.PreviewFragment
import kotlinx.coroutines.delay

// After a short delay, restores the host activity's look; closes the activity when the
// full-screen preview is the current destination, otherwise shows an ad and navigates up.
suspend fun handlePreviewBack(fragment: PreviewFragment, activity: Activity?) {
    delay(100)
    val hostActivity = activity as MainActivity
    hostActivity.setEdgeToEdge(true)
    val view = hostActivity.binding.getRoot()
    view.setBackgroundResource(R.drawable.white_gradient_prem_bg)
    val window = hostActivity.window
    window.navigationBarColor = Color.TRANSPARENT
    window.statusBarColor = Color.TRANSPARENT
    val navController = fragment.findNavController()
    // currentBackStackEntry is null when the back stack is empty, so destinationId is null and the
    // ad branch runs.
    val destinationId = navController.currentBackStackEntry?.destination?.id

    if (destinationId != null && destinationId == R.id.fullScreenPreviewFragment) {
        // The earlier cast has already rejected a null activity, so finish is called on the host
        // MainActivity.
        activity.finish()
    } else {
        val adId = fragment.getString(R.string.video_complete)
        InterstitialAdManager.showInterstitialSimple(
            activity,
            adId,
            true,
            "video_back",
            CompletionCallback(24),
            FailToShowCallback(23),
        )
        // navigateUp is called directly after showInterstitialSimple returns, not from its
        // callbacks.
        navController.navigateUp()
    }
}
