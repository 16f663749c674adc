/*
 * Gives the on-boarding screen and the download-dialog code property names over
 * NativeAdPopulator's shared static state. Every getter and setter reads or writes the populator
 * directly, so both views always agree. Setting onAdLoaded installs a private listener as
 * NativeAdPopulator.nativeAdLoader. When the on-boarding load reports back, that listener clears
 * the callback and runs it once. showNativeAd only forwards to NativeAdPopulator.populateAdView.
 */
package ads

import android.app.Activity
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.NativeAdPreloadListener
import app.ads.NativeAdPopulator
import app.ads.NativeLayoutStyle
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The preloaded native-ad slots under the names the on-boarding screen and the download-dialog
 * listeners use; the state itself lives in NativeAdPopulator.
 */
object NativeAdManager {

    /** The on-boarding slot. */
    var nativeAd: NativeAd?
        get() = NativeAdPopulator.loadedNativeAd
        set(value) {
            NativeAdPopulator.loadedNativeAd = value
        }

    /** Whether the on-boarding ad is still loading. */
    var isLoading: Boolean
        get() = NativeAdPopulator.isNativeLoading
        set(value) {
            NativeAdPopulator.isNativeLoading = value
        }

    /** The download-dialog slot. */
    var cachedNativeAd: NativeAd?
        get() = NativeAdPopulator.pendingNativeAd
        set(value) {
            NativeAdPopulator.pendingNativeAd = value
        }

    /**
     * Run once when the on-boarding ad now loading arrives (AdmobPreLoadNativeOnBoardingAdListener
     * reports it through NativeAdPopulator.nativeAdLoader). Null stops waiting.
     */
    var onAdLoaded: (() -> Unit)? = null
        set(value) {
            field = value
            val current = NativeAdPopulator.nativeAdLoader
            if (value == null) {
                // Only the manager's own listener is removed here, so a loader that other code
                // installed, such as the exit sheet's, stays in place.
                if (current is OnBoardingWait) NativeAdPopulator.nativeAdLoader = null
            } else {
                // Whatever loader is installed at this point is replaced for as long as the
                // on-boarding wait lasts.
                NativeAdPopulator.nativeAdLoader = OnBoardingWait
            }
        }

    fun showNativeAd(
        activity: Activity,
        ad: NativeAd,
        nativeContainer: ConstraintLayout,
        admobContainer: FrameLayout,
        style: NativeLayoutStyle,
        screenName: String,
        ctaColor: String
    ) {
        NativeAdPopulator.populateAdView(activity, ad, nativeContainer, admobContainer, style, screenName, ctaColor)
    }

    private object OnBoardingWait : NativeAdPreloadListener {
        override fun onOnBoardingLoaded(ad: NativeAd?) {
            // The callback is read and cleared before it runs, so it fires at most once. If the
            // callback sets onAdLoaded again, the new wait it installs is not wiped afterwards. It
            // also runs when the reported ad is null.
            val callback = onAdLoaded
            onAdLoaded = null
            callback?.invoke()
        }

        override fun onOnBoardingFailed(message: String?) {
            // A failure ends the wait without running the callback. Going through the setter also
            // empties the loader slot.
            onAdLoaded = null
        }
    }
}
