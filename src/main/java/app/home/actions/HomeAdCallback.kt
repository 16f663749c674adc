/*
 * Routes a callback value into the home screen's views, chosen by selector. A loaded native ad
 * ends the loading shimmer, and Boolean results drive the without-leaving switch.
 */
package app.home.actions

import com.google.android.gms.ads.nativead.NativeAd
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

import app.util.AppUtils

class HomeAdCallback(
    val fragment: HomeFragment,
    val selector: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (selector) {
            0 -> {
                // A null ad leaves the shimmer running and visible.
                if (value as NativeAd? != null) {
                    fragment.binding.loadingAd.stopShimmer()
                    AppUtils.hideView(fragment.binding.loadingAd)
                }
            }
            1 -> {
                val isChecked = value as Boolean
                fragment.binding.withoutLeavingSwitch.isChecked = isChecked
            }
            else -> {
                // The cast only enforces the type, because selector 2 turns the switch on whatever
                // the Boolean is.
                value as Boolean
                fragment.binding.withoutLeavingSwitch.isChecked = true
            }
        }
        return Unit
    }
}
