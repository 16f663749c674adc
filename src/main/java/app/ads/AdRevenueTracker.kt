/*
 * Turns the label into a kind code and reports the paid value through a new CallbackHandler built
 * for that ad.
 */
package app.ads

import app.download.CallbackHandler
import com.google.android.gms.ads.AdValue

/**
 * Sends a full-screen ad's paid event on to the revenue reporting in CallbackHandler, by the
 * label of the ad kind: "appopen", "interstitial", anything else counts as rewarded.
 */
object AdRevenueTracker {
    @JvmStatic
    fun sendAdRevenue(label: String, value: AdValue, ad: Any) {
        // The match is exact, so a label such as "AppOpen" or an empty one falls to 22.
        val kind = when (label) {
            "appopen" -> 20
            "interstitial" -> 21
            else -> 22
        }
        CallbackHandler(ad, kind).onPaidEvent(value)
    }
}
