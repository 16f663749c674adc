/*
 * Treats four untyped values differently for each use. Only the exit-ad use has behaviour, through
 * the two NativeAdPreloadListener methods. Every cast in those methods assumes the value layout
 * described below.
 */
package app.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.NativeAdPreloadListener
import app.ads.NativeAdPopulator
import app.ads.NativeLayoutStyle
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Holds four values for several of the app's classes:
 * - row bindings (a = the row's root, b..d = its views; in the language row c is the selection
 *   mark, also read as [ivSelected]);
 * - a holder whose d is the on-boarding ViewPager2;
 * - the exit sheet's wait for the preloaded exit native ad (a = loading shimmer, b = the ad's
 *   parent container, c = the activity, d = the AdMob frame), set as NativeAdPopulator.nativeAdLoader.
 */
class FourValueHolder(
    @JvmField val a: Any?,
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?
) : NativeAdPreloadListener {

    /** The language row's selection mark. */
    val ivSelected: Any?
        get() = c

    /** The exit ad arrived: the shimmer stops and the ad fills the sheet's ad frame. */
    override fun onExitAdLoaded(ad: NativeAd?) {
        // The casts throw ClassCastException unless a is the shimmer, c the activity, b the
        // ConstraintLayout and d the FrameLayout.
        val shimmer = a as ShimmerFrameLayout
        shimmer.stopShimmer()
        shimmer.visibility = View.GONE
        // Fills the sheet with the NATIVE_6A layout, the screen name exit and the call-to-action
        // colour #FB7E6A. The ad is passed on even when it is null.
        NativeAdPopulator.populateAdView(
            c as Activity,
            ad,
            b as ConstraintLayout,
            d as FrameLayout,
            NativeLayoutStyle.NATIVE_6A,
            "exit",
            "#FB7E6A"
        )
    }

    /** No exit ad: the whole ad area goes. */
    override fun onExitAdFailed(message: String?) {
        (a as View).visibility = View.GONE
        (b as View).visibility = View.GONE
    }
}
