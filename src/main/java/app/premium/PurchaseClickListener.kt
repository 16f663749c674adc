/*
 * Handles taps on the premium screen in one of two modes, fixed when the listener is built. The
 * leave mode waits briefly on the fragment's lifecycle scope, restores the main activity's
 * edge-to-edge look, then pops back or goes to the main screen. The purchase mode needs a Wi‑Fi,
 * cellular or Ethernet network and a loaded weekly price. It then matches the fragment's selected
 * plan against BillingManager's cached product details and launches the Play billing flow.
 * Failures go to BillingManager's error handler and e_2.logBilling, and every attempt that passes
 * the price check logs an analytics event.
 */
package app.premium

import androidx.navigation.ActionOnlyNavDirections
import app.analytics.AnalyticsLogger
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import billing.BillingManager
import com.bumptech.glide.e_2
import com.funsol.iap.billing.model.ErrorType
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.MainActivity
import com.solrinia.instagramdownloader.ui.fragments.premium.PremiumFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.navigation.NavigationUtils
import app.download.AppPreferences
import app.billing2.PurchasedProduct
import com.android.billingclient.api.BillingFlowParams

// Mode 0 leaves the premium screen, mode 1 starts the subscription purchase.
class PurchaseClickListener private constructor(
    val mode: Int,
    val activity: FragmentActivity,
    val fragment: PremiumFragment
) : View.OnClickListener {

    /**
     * Only the order of the two arguments picks the mode: activity first gives the purchase mode
     * (1).
     */
    constructor(activity: FragmentActivity, fragment: PremiumFragment) : this(1, activity, fragment)

    /**
     * Fragment first gives the leave mode (0). Any mode other than 0 takes the purchase branch in
     * onClick.
     */
    constructor(fragment: PremiumFragment, activity: FragmentActivity) : this(0, activity, fragment)

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                fragment.lifecycleScope.launch {
                    // The work runs in the fragment's lifecycleScope, so if the fragment is
                    // destroyed during this 100 ms wait, the coroutine is cancelled and none of
                    // the steps below run.
                    delay(100L)
                    // The cast throws if the host activity is not MainActivity.
                    val mainActivity = activity as MainActivity
                    mainActivity.setEdgeToEdge(true)
                    mainActivity.getBinding().root.setBackgroundResource(R.drawable.home_bg)
                    // A colour of 0 is fully transparent ARGB, so both system bars show the home
                    // background set just above.
                    mainActivity.window.setNavigationBarColor(0)
                    mainActivity.window.setStatusBarColor(0)
                    if (e_2.h) {
                        // The stored flag is written true the first time this branch runs and
                        // navigates to the main screen. Later taps, with e_2.h still true, just
                        // pop the back stack.
                        if (AppPreferences.getBooleanPref("is_first_time")) {
                            androidx.navigation.fragment.NavHostFragment.findNavController(fragment).popBackStack()
                        } else {
                            AppPreferences.setBooleanPref("is_first_time", true)
                            NavigationUtils.navigateSafely(
                                androidx.navigation.fragment.NavHostFragment.findNavController(fragment),
                                ActionOnlyNavDirections(R.id.action_premiumFragment_to_mainFragment)
                            )
                        }
                    } else {
                        // When e_2.h is false, the stored flag is neither read nor changed.
                        androidx.navigation.fragment.NavHostFragment.findNavController(fragment).popBackStack()
                    }
                }
            }
            else -> {
                // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
                val connectivityManager =
                    activity.getSystemService("connectivity") as ConnectivityManager
                val network = connectivityManager.activeNetwork
                if (network != null) {
                    val capabilities = connectivityManager.getNetworkCapabilities(network)
                    if (capabilities != null) {
                        // The check goes only by transport type, not by whether the network has
                        // been validated. A network with none of these three transports falls
                        // through to the no-internet toast.
                        val hasInternet = capabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_WIFI
                        ) || capabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_CELLULAR
                        ) || capabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_ETHERNET
                        )
                        if (hasInternet) {
                            // The weekly price label is used as a sign that prices have loaded.
                            // For example, a label built from a missing price reads like "null /
                            // week" and stops here.
                            val pricingText = fragment.binding.tvWeekly.text.toString()
                            if (pricingText.contains("null", true)) {
                                Toast.makeText(activity, "Billing Error!", Toast.LENGTH_SHORT)
                                    .show()
                                fragment.refreshPricesIfMissing(activity)
                                // This return comes before the analytics event, so a tap with
                                // prices still missing is not logged as a purchase click.
                                return
                            }
                            val billingHelper = fragment.billingHelper
                            val selectedPlanValue = fragment.selectedPlan

                            // Leaving this block early still logs the click below.
                            run purchase@{
                                val billingClient = BillingManager.billingClient
                                if (billingClient != null) {
                                    // Takes the first cached product that matches. A subscription
                                    // matches when one of its offers has the selected plan as base
                                    // plan and no offerId, so promotional offers are skipped. A
                                    // one-time product matches when its productId equals the
                                    // selected plan.
                                    val productDetails = if (BillingManager.getProductDetails().isNotEmpty()) {
                                        BillingManager.getProductDetails().find {
                                            if (it.productType == "subs") {
                                                it.subscriptionOfferDetails?.any { offer ->
                                                    offer.basePlanId == selectedPlanValue && offer.offerId == null
                                                } == true
                                            } else {
                                                it.productType == "inapp" && it.productId == selectedPlanValue
                                            }
                                        }
                                    } else {
                                        null
                                    }

                                    // The pricing info is read before the product match is known.
                                    // It is used only after a successful launch call.
                                    val priceInfo = billingHelper.getSubscriptionPricingInfo(selectedPlanValue)
                                    if (productDetails != null) {
                                        val list = ArrayList<BillingFlowParams.ProductDetailsParams>()
                                        val optionsList = productDetails.subscriptionOfferDetails
                                        if (productDetails.productType == "subs" && optionsList != null) {
                                            var offerToken = ""
                                            var found = false
                                            // This repeats the predicate from find and keeps the
                                            // first matching offer's token.
                                            for (option in optionsList) {
                                                if (option.basePlanId == selectedPlanValue && option.offerId == null) {
                                                    offerToken = option.offerToken
                                                    found = true
                                                    break
                                                }
                                            }
                                            // A subscription can reach this point only through the
                                            // find above, which already required a matching
                                            // base-plan offer.
                                            if (!found) {
                                                e_2.logBilling("No offer found for basePlanId: $selectedPlanValue and offerId: null")
                                            }
                                            if (offerToken.isBlank()) {
                                                // Blank tokens are rejected before any builder call,
                                                // so the library is never handed an empty token.
                                                BillingManager.errorHandler?.handleError(ErrorType.OFFER_NOT_EXIST)
                                                e_2.logBilling("The offer id: null doesn't seem to exist on Play Console")
                                                return@purchase
                                            }
                                            // For subscriptions the matched base-plan token is the one sent.
                                            list.add(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(productDetails)
                                                    .setOfferToken(offerToken)
                                                    .build()
                                            )
                                        } else {
                                            // One-time products, and subscriptions whose offer list is null, go without a token.
                                            list.add(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(productDetails)
                                                    .build()
                                            )
                                        }

                                        // The library's builders check the product parameters (details present, token for subscriptions).
                                        val flowParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(list)
                                            .build()

                                        // The record below is stored right after this call, before
                                        // the user finishes or cancels the purchase.
                                        billingClient.launchBillingFlow(activity, flowParams)

                                        // If no pricing info exists for the plan,
                                        // BillingManager.purchasedProduct keeps whatever value it
                                        // held before.
                                        if (priceInfo != null) {
                                            // The record is built from the plan's price data and
                                            // the matched product's name and type, and is stamped
                                            // with the current time in milliseconds.
                                            BillingManager.purchasedProduct = PurchasedProduct(
                                                0,
                                                null,
                                                priceInfo.subsKey,
                                                priceInfo.productBasePlanKey,
                                                null,
                                                productDetails.name,
                                                productDetails.productType,
                                                null,
                                                priceInfo.price,
                                                priceInfo.priceMicro,
                                                priceInfo.currencyCode,
                                                System.currentTimeMillis()
                                            )
                                        }
                                    } else {
                                        // The one report of a missing product (empty list or no match).
                                        BillingManager.errorHandler?.handleError(ErrorType.PRODUCT_NOT_EXIST)
                                        e_2.logBilling("Billing client cannot launch billing flow because product details for basePlanId: $selectedPlanValue are missing")
                                    }
                                } else {
                                    // Reached when BillingManager has no client at all, which is
                                    // reported as a disconnected service.
                                    e_2.logBilling("Billing client is null while attempting purchase")
                                    BillingManager.errorHandler?.handleError(ErrorType.SERVICE_DISCONNECTED)
                                }
                            }
                            // Logged after success, after a missing product and after a missing
                            // client alike.
                            AnalyticsLogger.logEvent("premium_purchase_clicked")
                            if (e_2.n) {
                                // When e_2.n is true, this second event is logged in addition to
                                // the general click event.
                                AnalyticsLogger.logEvent("limit_exceed_prem_buy_clicked")
                                return
                            }
                            // Both returns are needed so that a tap that reached the billing step
                            // never falls through to the no-internet toast below.
                            return
                        }
                    }
                }
                // Reached when there is no active network, its capabilities are unavailable, or it
                // uses none of the three accepted transports.
                Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
