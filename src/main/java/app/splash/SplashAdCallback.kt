/*
 * Lets an ad load result reach SplashFragment: kind 0 maps a Boolean outcome onto the fragment's
 * splash ad state, and any other kind ends the native ad's shimmer placeholder.
 */
package app.splash

import app.ads.AdLoadState
import app.util.AppUtils
import com.solrinia.instagramdownloader.ui.fragments.SplashFragment

class SplashAdCallback(@JvmField val fragment: SplashFragment, @JvmField val kind: Int) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The value must be a non-null Boolean; null or any other type makes this cast
                // throw.
                fragment.splashAdState = if (value as Boolean) AdLoadState.LOADED else AdLoadState.Failed
            }

            else -> {
                // Any other kind marks the ad loaded, then stops and hides the shimmer placeholder.
                fragment.adState = AdLoadState.LOADED
                fragment.binding.loadingAd.stopShimmer()
                AppUtils.hideView(fragment.binding.loadingAd)
            }
        }
    }
}
