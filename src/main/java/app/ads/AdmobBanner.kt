/*
 * Both loaders follow one path. They skip the load when e_2.b is set; otherwise they build an
 * AdView with the unit id and a size, attach a listener that gets this holder and both callbacks,
 * put the view in the frame and request an ad. Only the size differs: adaptive to the frame's
 * width, or the fixed medium rectangle.
 */
package app.ads

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.factory.ItemSelectListener
import com.bumptech.glide.e_2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.solrinia.instagramdownloader.ads.admob.AdmobBannerAnchoredAdListener
import com.solrinia.instagramdownloader.ads.admob.AdmobBannerRectAdListener

/**
 * Keeps a strong reference to the activity for as long as the holder lives, and loads AdMob
 * banners into a screen's ad frame for it: an anchored adaptive banner as wide as the frame (main
 * screen) or a 300x250 rectangle (on-boarding). The listeners hide both containers and call adFail
 * on failure, and hand the loaded AdView to adLoad.
 */
class AdmobBanner(val activity: FragmentActivity) {

    fun loadAnchoredAdaptiveBannerAd(
        parentContainer: ConstraintLayout,
        adMobContainer: FrameLayout,
        bannerAdId: String,
        screenName: String,
        adFail: () -> Unit,
        adLoad: (AdView) -> Unit
    ) {
        // When e_2.b is set, the parent container is hidden and neither adFail nor adLoad ever
        // runs, so callers must not wait on them.
        if (e_2.b) {
            parentContainer.visibility = View.GONE
            return
        }
        val adView = AdView(activity)
        adView.adUnitId = bannerAdId
        // The width is measured before the view is added, so a frame still at width 0 falls back
        // to the screen width.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, frameWidthDp(adMobContainer)))
        adView.adListener = AdmobBannerAnchoredAdListener(parentContainer, adMobContainer, this, adFail, adView, adLoad)
        showBanner(adView, adMobContainer, screenName)
    }

    fun loadRectBannerAd(
        parentContainer: ConstraintLayout,
        adMobContainer: FrameLayout,
        bannerAdId: String,
        screenName: String,
        adFail: () -> Unit,
        adLoad: (AdView) -> Unit
    ) {
        if (e_2.b) {
            parentContainer.visibility = View.GONE
            return
        }
        val adView = AdView(activity)
        adView.adUnitId = bannerAdId
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE)
        // The rect listener expects an ItemSelectListener, so adLoad is wrapped and the loaded
        // view is cast back to AdView.
        adView.adListener = AdmobBannerRectAdListener(
            parentContainer, adMobContainer, this, adFail, adView, ItemSelectListener { view -> adLoad(view as AdView) }
        )
        showBanner(adView, adMobContainer, screenName)
    }

    private fun showBanner(adView: AdView, adMobContainer: FrameLayout, screenName: String) {
        Log.i("banner_ad_log", "loading banner for $screenName")
        adMobContainer.visibility = View.VISIBLE
        // Any earlier banner in the frame is removed first, so a reload leaves only the new
        // AdView.
        adMobContainer.removeAllViews()
        adMobContainer.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    /** The frame's width in dp, or the screen's while the frame is not laid out yet. */
    private fun frameWidthDp(frame: FrameLayout): Int {
        val metrics = activity.resources.displayMetrics
        val px = if (frame.width > 0) frame.width else metrics.widthPixels
        // Integer truncation: 1080 px at density 2.75 is 392.7, giving 392 dp.
        return (px / metrics.density).toInt()
    }
}
