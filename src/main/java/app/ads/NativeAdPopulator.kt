/*
 * Renders a loaded Google native ad into a screen's ad slot, and keeps three nullable NativeAd
 * fields, three Boolean flags and a loader reference as shared mutable state. populateAdView first
 * sizes the outer container for the chosen template and stops the shimmer placeholder. It then
 * inflates the matching NativeAdView layout and swaps it into the inner container. Next it binds
 * each asset view the template provides, hiding views whose asset is missing, and last it
 * registers the ad on the view.
 */
package app.ads

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.solrinia.instagramdownloader.R

object NativeAdPopulator {

    var loadedNativeAd: NativeAd? = null
    var pendingNativeAd: NativeAd? = null
    var cachedNativeAd: NativeAd? = null
    var isNativeRefreshing = false
    var isNativeLoading = false
    var isPendingNative = false
    var nativeAdLoader: NativeAdPreloadListener? = null

    /**
     * Fills a freshly inflated template from the given ad and places it in admobContainer, showing
     * nativeContainer again if an earlier null ad hid it. With a null ad, the whole nativeContainer
     * is hidden instead.
     */
    fun populateAdView(
        activity: Activity,
        nativeAdToInflate: NativeAd?,
        nativeContainer: ConstraintLayout,
        admobContainer: FrameLayout,
        nativeLayout: NativeLayoutStyle,
        screenName: String,
        nativeCtaColor: String,
    ) {
        // The elvis run would also fire if this block returned null. Its last call, setNativeAd,
        // returns Unit, so only a null ad reaches the run branch.
        nativeAdToInflate?.let {
            Log.i("admob_native_log", "populateAdView: admob $screenName")

            // Only the three fixed-size templates set the container height. BANNER_TEMPLATE keeps
            // whatever height the container already has.
            when (nativeLayout) {
                NativeLayoutStyle.SMALL_TEMPLATE -> {
                    val layoutParamsAdView = nativeContainer.layoutParams
                    // getDimensionPixelSize converts the dimen resource to whole pixels for the
                    // current screen density.
                    layoutParamsAdView.height = activity.resources.getDimensionPixelSize(R.dimen.googleAdNativeSmallHeight)
                    // Reassigning layoutParams, rather than only mutating the object, makes the
                    // view request a new layout pass.
                    nativeContainer.layoutParams = layoutParamsAdView
                }

                NativeLayoutStyle.MEDIUM_TEMPLATE -> {
                    val layoutParamsAdView = nativeContainer.layoutParams
                    layoutParamsAdView.height = activity.resources.getDimensionPixelSize(R.dimen.googleAdNativeMediumHeight)
                    nativeContainer.layoutParams = layoutParamsAdView
                }

                NativeLayoutStyle.MEDIUM_MEDIA_TEMPLATE -> {
                    val layoutParamsAdView = nativeContainer.layoutParams
                    layoutParamsAdView.height = activity.resources.getDimensionPixelSize(R.dimen.googleAdNativeMediumMediaHeight)
                    nativeContainer.layoutParams = layoutParamsAdView
                }

                else -> {}
            }
            // The shimmer is looked up inside nativeContainer and may be absent. It is stopped
            // before being hidden so that its animation does not keep running.
            val frameLayoutShimmer = nativeContainer.findViewById<ShimmerFrameLayout>(R.id.parentShimmerLayout)
            frameLayoutShimmer?.let {
                it.stopShimmer()
                it.visibility = View.GONE
            }

            val inflater = LayoutInflater.from(activity)
            // This when is used as a value with no else, so it must cover every NativeLayoutStyle;
            // adding a style needs a branch here. Inflating with a null root drops the template's
            // own layout_width and layout_height, so addView gives it FrameLayout defaults.
            val adView: NativeAdView = when (nativeLayout) {
                NativeLayoutStyle.SMALL_TEMPLATE -> inflater.inflate(R.layout.native_small_template, null) as NativeAdView
                NativeLayoutStyle.MEDIUM_TEMPLATE -> inflater.inflate(R.layout.native_medium_template, null) as NativeAdView
                NativeLayoutStyle.MEDIUM_MEDIA_TEMPLATE -> inflater.inflate(R.layout.native_medium_media_template, null) as NativeAdView
                NativeLayoutStyle.BANNER_TEMPLATE -> inflater.inflate(R.layout.native_banner_template, null) as NativeAdView
            }
            nativeContainer.visibility = View.VISIBLE
            admobContainer.visibility = View.VISIBLE
            // removeAllViews drops any previously shown ad view, so repeated calls replace the
            // template instead of stacking them.
            admobContainer.removeAllViews()
            admobContainer.addView(adView)

            // Set the media view.
            if (adView.findViewById<View?>(R.id.ad_media) != null) {
                // Templates without an ad_media view leave mediaView unset.
                adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)
            }
            // Set other ad assets.
            adView.headlineView = adView.findViewById(R.id.ad_headline)
            // findViewById returns null for views a template lacks, and the matching binding block
            // below is then skipped.
            adView.bodyView = adView.findViewById(R.id.ad_body)
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
            adView.iconView = adView.findViewById(R.id.ad_app_icon)

            // A missing headline keeps its space as INVISIBLE. Setting isSelected lets a TextView
            // with marquee ellipsizing start scrolling.
            if (adView.headlineView != null) {
                if (nativeAdToInflate.headline == null) {
                    (adView.headlineView as TextView).visibility = View.INVISIBLE
                } else {
                    (adView.headlineView as TextView).text = nativeAdToInflate.headline
                    (adView.headlineView as TextView).isSelected = true
                }
            }
            if (adView.bodyView != null) {
                // INVISIBLE keeps the missing body's space, unlike the icon, which collapses with
                // GONE.
                if (nativeAdToInflate.body == null) {
                    adView.bodyView?.visibility = View.INVISIBLE
                } else {
                    adView.bodyView?.visibility = View.VISIBLE
                    (adView.bodyView as TextView).text = nativeAdToInflate.body
                }
            }

            if (adView.callToActionView != null) {
                if (nativeAdToInflate.callToAction == null) {
                    adView.callToActionView?.visibility = View.INVISIBLE
                    // The CTA background image is hidden along with the button text.
                    adView.findViewById<ImageFilterView?>(R.id.ad_cta_imageFilterView)?.visibility = View.INVISIBLE
                } else {
                    adView.callToActionView?.visibility = View.VISIBLE
                    (adView.callToActionView as TextView).text = nativeAdToInflate.callToAction

                    // Color.parseColor throws IllegalArgumentException unless nativeCtaColor is a
                    // form such as #RRGGBB or #AARRGGBB. This runs only when the ad has a call to
                    // action.
                    adView.findViewById<ImageFilterView?>(R.id.ad_cta_imageFilterView)?.setBackgroundColor(Color.parseColor(nativeCtaColor))

                }
            }
            // The icon is drawn from the drawable of the ad's icon image.
            if (adView.iconView != null) {
                if (nativeAdToInflate.icon == null) {
                    adView.iconView?.visibility = View.GONE
                } else {
                    (adView.iconView as ImageView).setImageDrawable(
                        nativeAdToInflate.icon?.drawable
                    )
                    adView.iconView?.visibility = View.VISIBLE
                }
            }

            if (adView.priceView != null) {
                if (nativeAdToInflate.price == null) {
                    adView.priceView?.visibility = View.GONE
                } else {
                    adView.priceView?.visibility = View.GONE
                    (adView.priceView as TextView).text = nativeAdToInflate.price
                }
            }

            if (adView.storeView != null) {
                if (nativeAdToInflate.store == null) {
                    adView.storeView?.visibility = View.GONE
                } else {
                    adView.storeView?.visibility = View.GONE
                    (adView.storeView as TextView).text = nativeAdToInflate.store
                }
            }

            // starRating is a Double converted through its string form; for example, 4.5 becomes
            // "4.5" and then 4.5f.
            if (adView.starRatingView != null) {
                if (nativeAdToInflate.starRating != null) {
                    (adView.starRatingView as RatingBar)
                        .rating = nativeAdToInflate.starRating.toString().toFloat()
                } else {
                    (adView.starRatingView as RatingBar)
                        .visibility = View.INVISIBLE
                }
                adView.starRatingView?.visibility = View.GONE
            }

            if (adView.advertiserView != null) {
                if (nativeAdToInflate.advertiser != null) {
                    (adView.advertiserView as TextView).text = nativeAdToInflate.advertiser
                } else {
                    (adView.advertiserView as TextView).visibility = View.INVISIBLE
                }
                adView.advertiserView?.visibility = View.GONE
            }

            // setNativeAd comes after every asset view is assigned so that the SDK registers the
            // finished view for this ad's clicks and impressions.
            adView.setNativeAd(nativeAdToInflate)
        } ?: run {
            // Only nativeContainer is hidden, and admobContainer keeps any earlier ad view. The
            // next call with a non-null ad makes both visible again.
            nativeContainer.visibility = View.GONE
        }
    }
}
