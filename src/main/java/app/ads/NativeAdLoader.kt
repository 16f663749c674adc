/*
 * Requests and displays native ads. loadAd first checks connectivity and fails fast when offline.
 * When online, it either shows the ad held in the companion's cachedNativeAd at once or builds an
 * AdLoader whose listener receives the containers, layout style and callbacks for use after the
 * request finishes. populateAdView inflates the layout chosen by the style's ordinal, places it in
 * admobContainer and copies each available asset into the matching view. Both paths share the
 * companion cache, which loadAd empties as soon as it has used it.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.AnalyticsLogger
import app.factory.DispatchingFunction
import app.download.CallbackHandler
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ads.admob.AdmobNativeAdListener
import util.BundleUtils

/**
 * The Activity serves both as the source of the connectivity service and as the context for the
 * AdLoader and the LayoutInflater.
 */
class NativeAdLoader(
    private val context: Activity
) {

    companion object {
        /**
         * Shared by every NativeAdLoader instance; loadAd reads it once and then sets it back to
         * null, so a stored ad is shown at most once through that path.
         */
        var cachedNativeAd: NativeAd? = null
    }

    fun loadAd(
        nativeContainer: ConstraintLayout,
        admobContainer: FrameLayout,
        nativeLayout: NativeLayoutStyle,
        admobId: String,
        screenName: String,
        ctaColor: String,
        adFail: () -> Any?,
        adReturn: (NativeAd) -> Any?
    ) {
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connMgr.activeNetwork
        val caps = network?.let { connMgr.getNetworkCapabilities(it) }
        // Counts as online only with an active network that reports Wi-Fi, cellular or Ethernet
        // transport; a network with none of these, or missing capabilities, counts as offline.
        val isOnline = network != null && caps != null &&
                (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))

        // When offline, no request is made: the container is hidden and adFail runs synchronously
        // before returning.
        if (!isOnline) {
            nativeContainer.visibility = View.GONE
            adFail.invoke()
            return
        }

        when (1.0f) {
            0.0f -> nativeContainer.visibility = View.GONE
            1.0f -> {
                // adLoadedCallback is passed to the listener for the network path and is also
                // invoked directly when a cached ad is used.
                val adFailedCallback = DispatchingFunction(adFail, 8)
                val adLoadedCallback = NativeAdReturnCallback(0, adReturn)

                Log.i("admob_native_log", "loadAd: admob called $screenName with id: $admobId")

                // Copying the shared field into a local makes it readable once and lets the null
                // check smart-cast it.
                val cached = cachedNativeAd
                if (cached == null) {
                    val nativeAdOptions = NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build()

                    // The loaded ad itself goes to CallbackHandler(this, 23), while load events go
                    // to AdmobNativeAdListener, which holds everything needed to fill the views
                    // later.
                    AdLoader.Builder(context, admobId)
                        .forNativeAd(CallbackHandler(this, 23))
                        .withAdListener(
                            AdmobNativeAdListener(
                                this,
                                screenName,
                                adFailedCallback,
                                nativeContainer,
                                admobContainer,
                                nativeLayout,
                                ctaColor,
                                adLoadedCallback
                            )
                        )
                        .withNativeAdOptions(nativeAdOptions)
                        .build()
                        .apply {
                            // Logged while the loader is being built, before loadAd, so the event
                            // counts each request whatever its outcome; the placement is
                            // lowercased, so "Home" is logged as "home".
                            AnalyticsLogger.firebaseAnalytics?.logEvent(
                                "ad_impression_oppt",
                                BundleUtils.bundleOf("placement", screenName.lowercase())
                            )
                        }
                         .loadAd(AdRequest.Builder().build())
                } else {
                    // On a cache hit, the ad is shown and reported synchronously and the cache is
                    // emptied, so the next call makes a network request.
                    nativeContainer.visibility = View.VISIBLE
                    populateAdView(cached, nativeContainer, admobContainer, nativeLayout, screenName, ctaColor)
                    adLoadedCallback.invoke(cached)
                    cachedNativeAd = null
                }
            }
        }
    }

    fun populateAdView(
        nativeAd: NativeAd?,
        nativeContainer: ConstraintLayout,
        admobContainer: FrameLayout,
        style: NativeLayoutStyle,
        placement: String,
        ctaColor: String
    ) {
        // A null ad hides the whole native container and leaves admobContainer untouched.
        if (nativeAd == null) {
            nativeContainer.visibility = View.GONE
            return
        }

        Log.i("admob_native_log", "populateAdView: admob $placement")

        // The shimmer placeholder is stopped and hidden for every placement except
        // "download_dialog"; layouts without shimmer_layout are skipped.
        if (placement != "download_dialog") {
            val shimmer = nativeContainer.findViewById<ShimmerFrameLayout?>(R.id.shimmer_layout)
            if (shimmer != null) {
                shimmer.stopShimmer()
                shimmer.visibility = View.GONE
            }
        }

        val inflater = LayoutInflater.from(context)
        // Ordinals 0 through 3 each map to a layout, and any further enum constant would throw
        // NoWhenBranchMatchedException.
        val adView = when (style.ordinal) {
            0 -> inflater.inflate(R.layout.native_ad_boggo_loading_options, null) as NativeAdView
            1 -> inflater.inflate(R.layout.native_ad, null) as NativeAdView
            2 -> inflater.inflate(R.layout.row_native, null) as NativeAdView
            3 -> inflater.inflate(R.layout.native_ad_boggo, null) as NativeAdView
            else -> throw NoWhenBranchMatchedException()
        }

        admobContainer.visibility = View.VISIBLE
        // Clearing first means repeated calls replace the previous ad view instead of stacking
        // views.
        admobContainer.removeAllViews()
        admobContainer.addView(adView)

        // The media view is registered only when the chosen layout contains ad_media.
        if (adView.findViewById<View>(R.id.ad_media) != null) {
            adView.mediaView = adView.findViewById<View>(R.id.ad_media) as MediaView
        }

        // Any of these IDs can be missing from a layout, giving null, which is why each block
        // below checks its view first.
        adView.headlineView = adView.findViewById<View>(R.id.ad_headline)
        adView.bodyView = adView.findViewById<View>(R.id.ad_body)
        adView.callToActionView = adView.findViewById<View>(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById<View>(R.id.ad_app_icon)

        if (adView.headlineView != null) {
            // A missing headline keeps its space (INVISIBLE); selecting the TextView lets a
            // marquee-ellipsized headline scroll.
            if (nativeAd.getHeadline() == null) {
                (adView.headlineView as TextView).visibility = View.INVISIBLE
            } else {
                (adView.headlineView as TextView).text = nativeAd.getHeadline()
                (adView.headlineView as TextView).isSelected = true
            }
        }

        if (adView.bodyView != null) {
            // A missing body likewise stays INVISIBLE; it is set VISIBLE again when present
            // because the view may start hidden.
            if (nativeAd.getBody() == null) {
                adView.bodyView?.visibility = View.INVISIBLE
            } else {
                adView.bodyView?.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = nativeAd.getBody()
            }
        }

        // Without a call to action, mask_button is hidden as well. Otherwise it is tinted with
        // ctaColor, which must be accepted by Color.parseColor (e.g. "#FF5722"); any other string
        // throws IllegalArgumentException.
        if (adView.callToActionView != null) {
            if (nativeAd.getCallToAction() == null) {
                adView.callToActionView?.visibility = View.INVISIBLE
                if (adView.findViewById<View>(R.id.mask_button) != null) {
                    adView.findViewById<ImageFilterView>(R.id.mask_button)?.visibility = View.INVISIBLE
                }
            } else {
                adView.callToActionView?.visibility = View.VISIBLE
                (adView.callToActionView as TextView).text = nativeAd.getCallToAction()
                if (adView.findViewById<View>(R.id.mask_button) != null) {
                    adView.findViewById<ImageFilterView>(R.id.mask_button)?.setBackgroundColor(Color.parseColor(ctaColor))
                }
            }
        }

        if (adView.iconView != null) {
            // Unlike the headline and body, a missing icon uses GONE, so the layout collapses the
            // space it would take.
            if (nativeAd.getIcon() == null) {
                adView.iconView?.visibility = View.GONE
            } else {
                (adView.iconView as ImageView).setImageDrawable(
                    nativeAd.getIcon()?.drawable
                )
                adView.iconView?.visibility = View.VISIBLE
            }
        }

        // Price and store views end up GONE whether or not a value exists; the text is still
        // written when one does.
        if (adView.priceView != null) {
            if (nativeAd.getPrice() == null) {
                adView.priceView?.visibility = View.GONE
            } else {
                adView.priceView?.visibility = View.GONE
                (adView.priceView as TextView).text = nativeAd.getPrice()
            }
        }

        if (adView.storeView != null) {
            if (nativeAd.getStore() == null) {
                adView.storeView?.visibility = View.GONE
            } else {
                adView.storeView?.visibility = View.GONE
                (adView.storeView as TextView).text = nativeAd.getStore()
            }
        }

        if (adView.starRatingView != null) {
            // The Double rating is converted via its string form, e.g. 4.5 becomes "4.5" and then
            // 4.5f, and the view is then hidden with GONE in either case.
            if (nativeAd.getStarRating() != null)
                (adView.starRatingView as RatingBar).rating =
                    nativeAd.getStarRating().toString().toFloat()
            else
                (adView.starRatingView as RatingBar).visibility = View.INVISIBLE
            adView.starRatingView?.visibility = View.GONE
        }

        if (adView.advertiserView != null) {
            if (nativeAd.getAdvertiser() != null) {
                (adView.advertiserView as TextView).text = nativeAd.getAdvertiser()
            } else {
                (adView.advertiserView as TextView).visibility = View.INVISIBLE
            }
            // The advertiser name is written when present, but the view is hidden afterwards
            // regardless.
            adView.advertiserView?.visibility = View.GONE
        }

        // Assigned last, after every asset view has been registered and filled, so the SDK binds
        // the ad to a fully prepared view.
        adView.nativeAd = nativeAd
    }
}
