/*
 * Opens the player destination on the image at the index the caller stored in positionHolder, then
 * shows an interstitial ad under the video_play placement.
 */
package app.profile.downloads

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.ads.InterstitialAdManager
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.fragments.single_user_downloads.SingleProfileDownloadsFragment
import kotlin.jvm.internal.Ref

class ImageNavigationCoroutine(
    private val fragment: SingleProfileDownloadsFragment,
    private val activity: FragmentActivity,
    private val positionHolder: Ref.IntRef
) {

    suspend fun invoke() {
        val bundleImage = Bundle().apply {
            // mediaId goes in as null, so the destination can find the item only through
            // mediaPosition.
            putString("mediaId", null)
            putInt("mediaPosition", positionHolder.element)
        }

        androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(R.id.action_videoPlayFragment, bundleImage)

        val adId = fragment.getString(R.string.interstital_id)
        // Both callbacks are empty, and navigate has already returned, so the screen change does
        // not wait on the ad.
        InterstitialAdManager.showInterstitialSimple(
            activity,
            adId,
            true,
            "video_play",
            { }
        ) { }
    }
}
