// Stands for the Play Store's billing service behind the Play Billing Library: it owns nothing for the user (unless a test sets ownedProducts) and every purchase flow ends in user-cancelled.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject

object StandInPlayStore {
    const val TYPE_SUBS = "subs"
    const val TYPE_INAPP = "inapp"

    /** A plan the store offers: a subscription base plan or a one-time product. */
    data class Plan(
        val productId: String,
        val basePlanId: String,
        val type: String,
        val title: String,
        val priceMicros: Long,
        val currencyCode: String,
        val formattedPrice: String,
        val billingPeriod: String
    )

    /** Sample catalog of the stand-in store (not real prices): the plans the app asks for. */
    @JvmStatic
    val catalog: MutableList<Plan> = mutableListOf(
        Plan("premium", "weekly-base", TYPE_SUBS, "Premium (weekly)", 1_990_000L, "USD", "$1.99", "P1W"),
        Plan("premium", "monthly-base", TYPE_SUBS, "Premium (monthly)", 4_990_000L, "USD", "$4.99", "P1M"),
        Plan("premium", "yearly-base", TYPE_SUBS, "Premium (yearly)", 29_990_000L, "USD", "$29.99", "P1Y")
    )

    /** Product ids the user owns. Empty: the user has paid for nothing. Only tests change it. */
    @JvmStatic
    val ownedProducts: MutableList<String> = mutableListOf()

    /** The purchases flows started so far (product ids), each ended as cancelled. */
    @JvmStatic
    val launchedFlows: MutableList<String> = mutableListOf()

    /** The client the app gets in place of BillingClient.newBuilder(context)...build(). */
    @JvmStatic
    fun newBillingClient(context: Context, listener: PurchasesUpdatedListener): BillingClient =
        StandInBillingClient(listener)

    /** The purchases of the given type the store reports, one per owned product id. */
    @JvmStatic
    fun queryPurchases(type: String): List<Purchase> {
        val owned = synchronized(ownedProducts) { ownedProducts.toList() }
        val subsIds = catalog.filter { it.type == TYPE_SUBS }.map { it.productId }.toSet()
        return owned.filter { id -> (id in subsIds) == (type == TYPE_SUBS) }
            .map { id ->
                val json = JSONObject()
                    .put("orderId", "GPA.0000-0000-0000-${id.hashCode().toUInt()}")
                    .put("packageName", "com.solrinia.instagramdownloader")
                    .put("productIds", JSONArray(listOf(id)))
                    .put("purchaseTime", 0L)
                    .put("purchaseState", 0)
                    .put("purchaseToken", "token-$id")
                    .put("acknowledged", true)
                    .put("autoRenewing", type == TYPE_SUBS)
                    .put("quantity", 1)
                Purchase(json.toString(), "")
            }
    }

    /** The details of [productId] of [type] in the store's JSON form, or null if not sold. */
    @JvmStatic
    fun productDetails(productId: String, type: String): ProductDetails? {
        val plans = catalog.filter { it.productId == productId && it.type == type }
        if (plans.isEmpty()) return null
        val json = JSONObject()
            .put("productId", productId)
            .put("type", type)
            .put("title", plans[0].title)
            .put("name", plans[0].title)
            .put("description", plans[0].title)
            .put("packageName", "com.solrinia.instagramdownloader")
        fun phase(plan: Plan) = JSONObject()
            .put("formattedPrice", plan.formattedPrice)
            .put("priceAmountMicros", plan.priceMicros)
            .put("priceCurrencyCode", plan.currencyCode)
            .put("billingPeriod", plan.billingPeriod)
            .put("recurrenceMode", 1)
            .put("billingCycleCount", 0)
        if (type == TYPE_SUBS) {
            json.put("subscriptionOfferDetails", JSONArray(plans.map { plan ->
                JSONObject()
                    .put("productId", productId)
                    .put("basePlanId", plan.basePlanId)
                    .put("offerIdToken", "offer-token-${plan.basePlanId}")
                    .put("pricingPhases", JSONArray(listOf(phase(plan))))
                    .put("offerTags", JSONArray())
            }))
        } else {
            json.put("oneTimePurchaseOfferDetails", phase(plans[0]).put("offerIdToken", "offer-token-$productId"))
        }
        return ProductDetails(json.toString())
    }

    private fun result(code: Int, message: String = ""): BillingResult =
        BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()

    /**
     * A BillingClient that answers from the stand-in store on the main thread, as the library's
     * own client does: connects at once, lists the catalog, reports [ownedProducts], and shows no
     * purchase screen: a flow reports "launched", then user-cancelled to the purchases listener.
     */
    private class StandInBillingClient(private val listener: PurchasesUpdatedListener) : BillingClient() {
        private val main = Handler(Looper.getMainLooper())
        @Volatile
        private var state = ConnectionState.DISCONNECTED

        override fun startConnection(listener: BillingClientStateListener) {
            // The state becomes CONNECTED before the callback runs, and setup never fails; the
            // library's client stays CONNECTING until the Play Store service binds, and it can
            // report setup errors.
            state = ConnectionState.CONNECTED
            main.post { listener.onBillingSetupFinished(result(BillingClient.BillingResponseCode.OK)) }
        }

        override fun endConnection() {
            state = ConnectionState.CLOSED
        }

        override fun isReady(): Boolean = state == ConnectionState.CONNECTED

        override fun getConnectionState(): Int = state

        override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
            // zza() is the library's own accessor of the products asked for (id zza, type zzb).
            val found = (params.zza() as List<*>).mapNotNull { (it as QueryProductDetailsParams.Product).let { p -> productDetails(p.zza(), p.zzb()) } }
            main.post { listener.onProductDetailsResponse(result(BillingClient.BillingResponseCode.OK), found) }
        }

        override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
            val found = queryPurchases(params.zza())
            main.post { listener.onQueryPurchasesResponse(result(BillingClient.BillingResponseCode.OK), found) }
        }

        override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
            val found = queryPurchases(skuType)
            main.post { listener.onQueryPurchasesResponse(result(BillingClient.BillingResponseCode.OK), found) }
        }

        override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
            if (!isReady) return result(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
            // zzh() is the library's own accessor of the ProductDetailsParams list.
            val ids = (params.zzh() as List<*>).map { (it as BillingFlowParams.ProductDetailsParams).zza().productId }
            synchronized(launchedFlows) { launchedFlows.addAll(ids) }
            main.post { listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED, "stand-in store: purchase cancelled"), null) }
            return result(BillingClient.BillingResponseCode.OK)
        }

        override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
            main.post { listener.onAcknowledgePurchaseResponse(result(BillingClient.BillingResponseCode.OK)) }
        }

        override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
            // This always answers ITEM_NOT_OWNED, even for the token of an owned product, so
            // nothing is ever consumed; the library's client consumes an owned purchase and
            // answers OK.
            main.post { listener.onConsumeResponse(result(BillingClient.BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken) }
        }

        // Every feature reads as unsupported here, whereas the library's client answers OK for
        // features the installed Play Store supports.
        override fun isFeatureSupported(feature: String): BillingResult =
            result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED)

        // History is always empty, even when ownedProducts is set, unlike the library, which
        // returns the user's past purchases.
        override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) {
            main.post { listener.onPurchaseHistoryResponse(result(BillingClient.BillingResponseCode.OK), emptyList()) }
        }

        override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) {
            main.post { listener.onPurchaseHistoryResponse(result(BillingClient.BillingResponseCode.OK), emptyList()) }
        }

        override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
            main.post { listener.onSkuDetailsResponse(result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED), null) }
        }

        private fun unsupported(): BillingResult = result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED)

        override fun showAlternativeBillingOnlyInformationDialog(activity: Activity, listener: AlternativeBillingOnlyInformationDialogListener) = unsupported()
        override fun showExternalOfferInformationDialog(activity: Activity, listener: ExternalOfferInformationDialogListener) = unsupported()
        override fun showInAppMessages(activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener) = unsupported()
        override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener) {
            main.post { listener.onAlternativeBillingOnlyTokenResponse(unsupported(), null) }
        }
        override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) {
            main.post { listener.onExternalOfferReportingDetailsResponse(unsupported(), null) }
        }
        override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) {
            main.post { listener.onBillingConfigResponse(unsupported(), null) }
        }
        override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) {
            main.post { listener.onAlternativeBillingOnlyAvailabilityResponse(unsupported()) }
        }
        override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) {
            main.post { listener.onExternalOfferAvailabilityResponse(unsupported()) }
        }
    }
}
