/*
 * Stores a freshly loaded native ad in one of two NativeAdPopulator slots, chosen by type. It
 * clears that slot's in-progress flag and attaches a DispatchingCallback built with 8 as the
 * paid-event listener.
 */
package app.ads

import androidx.fragment.app.FragmentActivity
import app.integrations.DispatchingCallback
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdLoadedHandler(
    private val activity: FragmentActivity,
    private val type: Int
) : NativeAd.OnNativeAdLoadedListener {

    override fun onNativeAdLoaded(ad: NativeAd) {
        // Type 0 fills cachedNativeAd and ends refreshing; any other value, such as 1, fills
        // loadedNativeAd and ends loading.
        when (type) {
            0 -> {
                NativeAdPopulator.cachedNativeAd = ad
                NativeAdPopulator.isNativeRefreshing = false
                ad.setOnPaidEventListener(DispatchingCallback(8))
            }
            else -> {
                NativeAdPopulator.loadedNativeAd = ad
                NativeAdPopulator.isNativeLoading = false
                ad.setOnPaidEventListener(DispatchingCallback(8))
            }
        }
    }
}
