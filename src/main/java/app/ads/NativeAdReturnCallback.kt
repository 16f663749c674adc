/*
 * Wraps a caller's lambda as a nullable-ad callback; every kind takes the same branch, so kind
 * only tags the instance.
 */
package app.ads

import com.google.android.gms.ads.nativead.NativeAd

/**
 * Hands a loaded native ad to the caller of NativeAdLoader.loadAd (kind 0). A null ad (the shared
 * slot was emptied before the listener read it) is not passed on.
 */
class NativeAdReturnCallback(
    private val kind: Int,
    private val adReturn: (NativeAd) -> Any?
) : (NativeAd?) -> Unit {
    override fun invoke(ad: NativeAd?) {
        when (kind) {
            else -> if (ad != null) adReturn(ad)
        }
    }
}
