package app.splash

import app.ads.AdLoadState
import app.util.AppUtils
import com.solrinia.instagramdownloader.ui.fragments.SplashFragment

class SplashAdCallback(@JvmField val fragment: SplashFragment, @JvmField val arg: Int) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (arg) {
            0 -> {
                // value must be a non-null Boolean, or the cast throws.
                fragment.splashAdState = if (value as Boolean) AdLoadState.LOADED else AdLoadState.Failed
            }

            else -> {
                // Any other arg marks the ad loaded, then stops and hides the shimmer placeholder.
                fragment.adState = AdLoadState.LOADED
                fragment.binding.loadingAd.stopShimmer()
                AppUtils.hideView(fragment.binding.loadingAd)
            }
        }
    }
}
