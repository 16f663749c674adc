package app.premium

import app.actions.NavActionDirections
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
import com.google.android.gms.internal.play_billing.zzbe
import com.google.android.gms.internal.play_billing.zzco
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.MainActivity
import com.solrinia.instagramdownloader.ui.fragments.premium.PremiumFragment
import dispatch.FlowParamsBuilder
import helper.ProductParamsBuilder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nav.NavigationUtils
import app.download.AppPreferences
import pricing.PriceInfoProvider
import app.billing2.PurchasedProduct
import store.ParamsValidator
import store.ProductParams
import store.StoreProduct
import updates.UpdateParams

// Mode 0 leaves the premium screen, mode 1 starts the subscription purchase.
class PurchaseClickListener private constructor(
    val mode: Int,
    val activity: FragmentActivity,
    val fragment: PremiumFragment
) : View.OnClickListener {

    /**
     * Argument order picks the mode: activity first starts a purchase (mode 1), and fragment first
     * leaves the screen (mode 0).
     */
    constructor(activity: FragmentActivity, fragment: PremiumFragment) : this(1, activity, fragment)

    constructor(fragment: PremiumFragment, activity: FragmentActivity) : this(0, activity, fragment)

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // This runs in the fragment's lifecycleScope, so it is cancelled if the fragment
                // is destroyed during the 100 ms delay.
                fragment.lifecycleScope.launch {
                    delay(100L)
                    // This throws ClassCastException unless the host activity is MainActivity.
                    val mainActivity = activity as MainActivity
                    mainActivity.setEdgeToEdge(true)
                    mainActivity.getBinding().root.setBackgroundResource(R.drawable.home_bg)
                    // A colour value of 0 is fully transparent, so with edge-to-edge on, the home
                    // background shows behind both system bars.
                    mainActivity.window.setNavigationBarColor(0)
                    mainActivity.window.setStatusBarColor(0)
                    if (e_2.h) {
                        // The flag is stored as true on the first pass, so later passes take the
                        // first branch.
                        if (AppPreferences.getBooleanPref("is_first_time")) {
                            com.bumptech.glide.d_2.p(fragment).popBackStack()
                        } else {
                            AppPreferences.setBooleanPref("is_first_time", true)
                            NavigationUtils.safeNavigate(
                                com.bumptech.glide.d_2.p(fragment),
                                NavActionDirections(R.id.action_premiumFragment_to_mainFragment)
                            )
                        }
                    } else {
                        com.bumptech.glide.d_2.p(fragment).popBackStack()
                    }
                }
            }
            else -> {
                val connectivityManager =
                    activity.getSystemService("connectivity") as ConnectivityManager
                val network = connectivityManager.activeNetwork
                if (network != null) {
                    val capabilities = connectivityManager.getNetworkCapabilities(network)
                    if (capabilities != null) {
                        // Only the transport type is checked, not whether the network actually
                        // reaches the internet.
                        val hasInternet = capabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_WIFI
                        ) || capabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_CELLULAR
                        ) || capabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_ETHERNET
                        )
                        if (hasInternet) {
                            val pricingText = fragment.getBinding().priceText.text.toString()
                            // A price containing "null" (any case) means prices never loaded. The
                            // click shows a toast, retries the load and returns before the click
                            // event is logged.
                            if (pricingText.contains("null", true)) {
                                Toast.makeText(activity, "Billing Error!", Toast.LENGTH_SHORT)
                                    .show()
                                fragment.retryPriceLoadIfOnline(activity)
                                return
                            }
                            val billingHelper = fragment.billingHelper
                            val selectedPlanValue = fragment.selectedPlan

                            // Leaving this block early still logs the click below.
                            run purchase@{
                                val billingClient = BillingManager.billingClient
                                if (billingClient != null) {
                                    // A subscription matches when one of its offers has the
                                    // selected base plan and no offerId. A one-time product must
                                    // have the selected plan as its productId. The first match is
                                    // used.
                                    val productDetails = if (BillingManager.getProductDetails().isNotEmpty()) {
                                        BillingManager.getProductDetails().find {
                                            if (it.productType == "subs") {
                                                it.subscriptionOffers?.any { offer ->
                                                    offer.basePlanId == selectedPlanValue && offer.offerId == null
                                                } == true
                                            } else {
                                                it.productType == "inapp" && it.productId == selectedPlanValue
                                            }
                                        }.also { details ->
                                            if (details == null) {
                                                BillingManager.errorHandler?.handleError(ErrorType.PRODUCT_NOT_EXIST)
                                            }
                                        }
                                    } else {
                                        BillingManager.errorHandler?.handleError(ErrorType.PRODUCT_NOT_EXIST)
                                        null
                                    }

                                    // Price info is read before the product check, but it is only
                                    // used to record the purchase after the flow is launched.
                                    val priceInfo = PriceInfoProvider.getPriceInfo(selectedPlanValue)
                                    if (productDetails != null) {
                                        val list = ArrayList<ProductParams>()
                                        val optionsList = productDetails.subscriptionOffers
                                        if (productDetails.productType == "subs" && optionsList != null) {
                                            var offerToken = ""
                                            var found = false
                                            for (option in optionsList) {
                                                if (option.basePlanId == selectedPlanValue && option.offerId == null) {
                                                    offerToken = option.offerToken
                                                    found = true
                                                    break
                                                }
                                            }
                                            if (!found) {
                                                e_2.F("No offer found for basePlanId: $selectedPlanValue and offerId: null")
                                            }
                                            // offerToken is still "" when no base-plan offer
                                            // matched. That reports OFFER_NOT_EXIST and exits the
                                            // block, but the click is still logged below.
                                            if (offerToken.isBlank()) {
                                                BillingManager.errorHandler?.handleError(ErrorType.OFFER_NOT_EXIST)
                                                e_2.F("The offer id: null doesn't seem to exist on Play Console")
                                                return@purchase
                                            }
                                            val builder = ProductParamsBuilder()
                                            builder.productDetails = productDetails
                                            val oneTimeOffer = productDetails.oneTimeOffer()
                                            if (oneTimeOffer != null) {
                                                val oneTimeToken = oneTimeOffer.offerToken
                                                if (oneTimeToken != null) {
                                                    builder.offerToken = oneTimeToken
                                                }
                                            }
                                            if (TextUtils.isEmpty(offerToken)) {
                                                throw IllegalArgumentException("offerToken can not be empty")
                                            }
                                            // This overwrites any one-time offer token set above,
                                            // so for subscriptions the matched base-plan token
                                            // always wins.
                                            builder.offerToken = offerToken
                                            zzbe.zzc(
                                                builder.productDetails as StoreProduct,
                                                "ProductDetails is required for constructing ProductDetailsParams."
                                            )
                                            // A product with subscription offers must carry an
                                            // offer token by this point.
                                            if ((builder.productDetails as StoreProduct).subscriptionOffers != null) {
                                                zzbe.zzc(
                                                    builder.offerToken as String,
                                                    "offerToken is required for constructing ProductDetailsParams for subscriptions."
                                                )
                                            }
                                            list.add(ProductParams(builder))
                                        } else {
                                            // This branch handles one-time products, and
                                            // subscriptions whose offer list is null. Only a
                                            // one-time offer token, if present, is attached.
                                            val builder = ProductParamsBuilder()
                                            builder.productDetails = productDetails
                                            val oneTimeOffer = productDetails.oneTimeOffer()
                                            if (oneTimeOffer != null) {
                                                val d2 = oneTimeOffer.offerToken
                                                if (d2 != null) {
                                                    builder.offerToken = d2
                                                }
                                            }
                                            zzbe.zzc(
                                                builder.productDetails as StoreProduct,
                                                "ProductDetails is required for constructing ProductDetailsParams."
                                            )
                                            if ((builder.productDetails as StoreProduct).subscriptionOffers != null) {
                                                zzbe.zzc(
                                                    builder.offerToken as String,
                                                    "offerToken is required for constructing ProductDetailsParams for subscriptions."
                                                )
                                            }
                                            list.add(ProductParams(builder))
                                        }

                                        val productParamsList = ArrayList(list)
                                        val isEmpty = productParamsList.isEmpty()
                                        if (isEmpty) {
                                            throw IllegalArgumentException("Details of the products must be provided.")
                                        }
                                        // Each product parameter is checked by ParamsValidator
                                        // before the flow is built.
                                        productParamsList.forEach(ParamsValidator())

                                        val flowParamsBuilder = FlowParamsBuilder(0.toByte(), 4)
                                        // This is true only when the first product's JSON has a
                                        // non-empty packageName.
                                        flowParamsBuilder.packageNameSet = !isEmpty && !productParamsList[0].product.json.optString("packageName").isEmpty()
                                        val hasOldPurchase = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null)
                                        val noExternalTransactionId = TextUtils.isEmpty(null)
                                        if (hasOldPurchase && !noExternalTransactionId) {
                                            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
                                        }
                                        flowParamsBuilder.updateParams = UpdateParams()
                                        flowParamsBuilder.extraItems = ArrayList()
                                        flowParamsBuilder.productParams = zzco.zzk(productParamsList)

                                        // The return value is ignored. The record below is written
                                        // whenever priceInfo exists, whether or not the flow
                                        // opened.
                                        billingClient.launchBillingFlow(activity, flowParamsBuilder)

                                        if (priceInfo != null) {
                                            // This snapshots the selected plan's price, currency
                                            // and click time. It is skipped when no price info
                                            // exists for the plan.
                                            BillingManager.purchasedProduct = PurchasedProduct(
                                                0,
                                                null,
                                                priceInfo.productId,
                                                priceInfo.basePlanId,
                                                priceInfo.offerId,
                                                productDetails.displayName,
                                                productDetails.productType,
                                                null,
                                                priceInfo.price,
                                                priceInfo.priceMicro,
                                                priceInfo.currencyCode,
                                                System.currentTimeMillis()
                                            )
                                        }
                                    } else {
                                        // This is also reached after the lookup above has already
                                        // reported PRODUCT_NOT_EXIST.
                                        BillingManager.errorHandler?.handleError(ErrorType.PRODUCT_NOT_EXIST)
                                        e_2.F("Billing client cannot launch billing flow because product details for basePlanId: $selectedPlanValue are missing")
                                    }
                                } else {
                                    e_2.F("Billing client is null while attempting purchase")
                                    // A null billing client is reported as a disconnected service.
                                    BillingManager.errorHandler?.handleError(ErrorType.SERVICE_DISCONNECTED)
                                }
                            }
                            // This is logged after every path through the purchase block,
                            // including failures, but not for the "null" price or offline exits.
                            AnalyticsLogger.logEvent("premium_purchase_clicked")
                            // When e_2.n is set, a second event is logged as well.
                            if (e_2.n) {
                                AnalyticsLogger.logEvent("limit_exceed_prem_buy_clicked")
                                return
                            }
                            return
                        }
                    }
                }
                // This is reached when there is no active network, no capabilities, or none of the
                // Wi-Fi, cellular or Ethernet transports.
                Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
