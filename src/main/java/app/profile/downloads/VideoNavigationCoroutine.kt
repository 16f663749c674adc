/*
 * Opens the player destination on the video at the index held in positionHolder, then shows an
 * interstitial ad under the video_play placement.
 */
package app.profile.downloads

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.ads.InterstitialAdManager
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.fragments.single_user_downloads.SingleProfileDownloadsFragment
import kotlin.jvm.internal.Ref

class VideoNavigationCoroutine(
    private val fragment: SingleProfileDownloadsFragment,
    private val activity: FragmentActivity,
    private val positionHolder: Ref.IntRef
) {

    suspend fun invoke() {
        val bundleVideo = Bundle().apply {
            putString("mediaId", null)
            // The int is copied into the bundle here, so the player receives the value it has at
            // this moment.
            putInt("mediaPosition", positionHolder.element)
        }

        androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(R.id.action_videoPlayFragment, bundleVideo)

        val adId = fragment.getString(R.string.interstital_id)
        // The ad starts only after navigate returns, and its callbacks do nothing, so closing or
        // failing to load it changes nothing here.
        InterstitialAdManager.showInterstitialSimple(
            activity,
            adId,
            true,
            "video_play",
            { }
        ) { }
    }
}
