/*
 * Subclasses the SDK AdListener for banner events and overrides the click, load-failure,
 * impression and load callbacks, each of which first runs the base implementation.
 */
package com.solrinia.instagramdownloader.ads.admob

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdmobBannerInlineAdListener : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        throw NullPointerException()
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        throw NullPointerException()
    }

    override fun onAdImpression() {
        super.onAdImpression()
        throw NullPointerException()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        throw NullPointerException()
    }
}
