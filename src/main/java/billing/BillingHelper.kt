/*
 * Connects the shared Play Billing client, reads prices and purchases once it is ready, and
 * reports purchase results to the screen that owns this helper. All lasting state sits in
 * BillingManager, so every helper shares one client. startConnection records this instance as
 * current, and the single static purchasesListener forwards purchase results to whichever helper
 * called it last. A completed purchase is saved on the IO dispatcher by PurchaseSaver, which
 * reports back through onPurchased. Price lookups and restores use the client and details that a
 * connection left in BillingManager, so they need a connection to have finished first.
 */
package billing

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.billing.PurchaseSaver
import app.billing.onClientReady
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.StandInPlayStore
import com.bumptech.glide.e_2
import com.funsol.iap.billing.model.ErrorType
import com.funsol.iap.billing.model.ProductPriceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app's billing helper (Funsol IAP's BillingHelper, written from its callers): connects the
 * Play Billing client, then onClientReady (app/billing) reads the product details and the active
 * purchases, which set the premium flag (e_2.b). Prices come from the details read; a purchase goes
 * through PurchaseClickListener, its result through [purchasesListener].
 */
class BillingHelper(val activity: FragmentActivity) {

    val context get() = activity

    /** Run on the main thread once prices and purchases have been read. */
    var billingCallback: (() -> Unit)? = null

    /** Told of each purchase saved (with its product type) after a completed flow. */
    var purchaseHandler: ((Purchase, String) -> Unit)? = null

    /**
     * This is false before the first connection and after the service disconnects.
     */
    val isReady: Boolean get() = BillingManager.billingClient?.isReady == true

    /** Results of purchase flows; the client reports them to the helper that connected last. */
    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        when (result.responseCode) {
            // Only purchases in the PURCHASED state are saved; pending ones are skipped. An OK
            // result with null purchases does nothing.
            BillingClient.BillingResponseCode.OK -> purchases.orEmpty()
                .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                .forEach { purchase ->
                    CoroutineScope(Dispatchers.IO).launch(block = PurchaseSaver(purchase, this))
                    // Each saved purchase also calls startConnection again, which reuses the
                    // still-ready client and reruns onClientReady to read details and purchases
                    // afresh.
                    startConnection()
                }
            // Cancellations, already-owned items and every other response code reach the error
            // handler with a matching ErrorType.
            BillingClient.BillingResponseCode.USER_CANCELED -> handleError(ErrorType.USER_CANCELED, result)
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> handleError(ErrorType.ITEM_ALREADY_OWNED, result)
            else -> handleError(ErrorType.BILLING_ERROR, result)
        }
    }

    /** Connects (once per process), then reads details and purchases again. */
    fun startConnection() {
        // current is set first, so the shared listener sends later purchase results to this helper
        // even when a client already exists.
        current = this
        // The subscription ids are filled only when nothing set them before, so ids set elsewhere
        // are kept.
        if (BillingManager.subsProductIds.value.isEmpty()) BillingManager.subsProductIds.value = SUBSCRIPTION_IDS
        val client = BillingManager.billingClient
        // A ready client is reused: no new connection is made, only a fresh read launched on the
        // main dispatcher.
        if (client != null && client.isReady) {
            CoroutineScope(Dispatchers.Main).launch { onClientReady() }
            return
        }
        // The store is the stand-in's: this is where BillingClient.newBuilder(context)
        // .setListener(..).enablePendingPurchases().build() would bind the Play Store.
        val newClient = StandInPlayStore.newBillingClient(activity.applicationContext, purchasesListener)
        // The client is stored before connecting, so other helpers see it while it connects. A
        // client that exists but is not ready is replaced here.
        BillingManager.billingClient = newClient
        newClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only an OK setup result starts the read; every other setup code is reported as
                // BILLING_UNAVAILABLE.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    e_2.logBilling("Connected to Google Play")
                    CoroutineScope(Dispatchers.Main).launch { onClientReady() }
                } else {
                    handleError(ErrorType.BILLING_UNAVAILABLE, billingResult)
                }
            }

            // No reconnect is attempted here. A later startConnection finds the client not ready
            // and builds a new one.
            override fun onBillingServiceDisconnected() {
                e_2.logBilling("Fail to connect with Google Play")
                BillingManager.errorHandler?.handleError(ErrorType.SERVICE_DISCONNECTED)
            }
        })
    }

    /** Called by PurchaseSaver once a purchase is saved. */
    fun onPurchased(purchase: Purchase, type: String) {
        Log.i(TAG, "purchased ${purchase.products} ($type)")
        purchaseHandler?.invoke(purchase, type)
    }

    /** Called by onClientReady once details and purchases are read. */
    fun notifyClientReady(activity: FragmentActivity) {
        // The callback is posted to the main looper, so it runs on the UI thread whichever thread
        // calls this.
        Handler(Looper.getMainLooper()).post { billingCallback?.invoke() }
    }

    /** The price of a subscription base plan ("weekly-base"...), or null before the store answered. */
    fun getSubscriptionPricingInfo(basePlanId: String): ProductPriceInfo? {
        // The details are copied under the list's own lock, so the loop cannot see items added
        // concurrently by another thread.
        val details = synchronized(BillingManager.getProductDetails()) { BillingManager.getProductDetails().toList() }
        for (product in details) {
            val offer = product.subscriptionOfferDetails
                ?.firstOrNull { it.basePlanId == basePlanId && it.offerId == null } ?: continue
            // The last pricing phase supplies the period and price. A product whose matching offer
            // has no phases is skipped, and the next product is tried.
            val phase = offer.pricingPhases.pricingPhaseList.lastOrNull() ?: continue
            return ProductPriceInfo(
                subsKey = product.productId,
                productBasePlanKey = basePlanId,
                title = product.name,
                type = product.productType,
                duration = phase.billingPeriod,
                price = phase.formattedPrice,
                priceMicro = phase.priceAmountMicros,
                currencyCode = phase.priceCurrencyCode
            )
        }
        // Returns null when no product has that base plan, which includes the time before any
        // details have arrived.
        return null
    }

    /** Asks the store again; onRestored runs only when it reports an owned product. */
    fun restorePurchases(onRestored: () -> Unit) {
        val client = BillingManager.billingClient
        // Without a ready client, the error handler gets CLIENT_NOT_READY, a toast is shown, and
        // onRestored is not called.
        if (client == null || !client.isReady) {
            BillingManager.errorHandler?.handleError(ErrorType.CLIENT_NOT_READY)
            Toast.makeText(activity, "Billing is not ready, try again", Toast.LENGTH_SHORT).show()
            return
        }
        val found = ArrayList<Purchase>()
        // Subscriptions and in-app products are queried separately. The counter starts at two, so
        // the callback that finishes second decides the outcome.
        val pending = AtomicInteger(2)
        for (type in listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)) {
            val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
            client.queryPurchasesAsync(params) { result, purchases ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    synchronized(found) {
                        found.addAll(purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED })
                    }
                }
                // Example: SUBS returns one purchased item and INAPP fails. The second callback
                // brings the count to 0, found holds one purchase, and onRestored runs.
                if (pending.decrementAndGet() == 0) {
                    // The result is posted to the main looper because the toast and onRestored
                    // must run on the UI thread.
                    Handler(Looper.getMainLooper()).post {
                        if (found.isNotEmpty()) {
                            // The active products are replaced by the purchases found in both
                            // queries together.
                            BillingManager.activeProducts.value = found.toList()
                            onRestored()
                        } else {
                            BillingManager.errorHandler?.handleError(ErrorType.ITEM_NOT_OWNED)
                            Toast.makeText(activity, NOTHING_TO_RESTORE, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs the debug message, then passes only the error type on; the handler never receives the
     * BillingResult.
     */
    private fun handleError(type: ErrorType, result: BillingResult) {
        Log.w(TAG, "$type: ${result.debugMessage}")
        BillingManager.errorHandler?.handleError(type)
    }

    companion object {
        private const val TAG = "BillingHelper"

        /**
         * This is volatile because billing callbacks may read it on a different thread from the
         * one that set it in startConnection.
         */
        @Volatile
        private var current: BillingHelper? = null

        /**
         * One listener serves the whole process, so any client built by any helper reports to the
         * current helper, not necessarily the one that built it.
         */
        private val purchasesListener = PurchasesUpdatedListener { result, purchases ->
            current?.onPurchasesUpdated(result, purchases)
        }

        /** What the restore button says when the store reports no purchase. */
        const val NOTHING_TO_RESTORE = "No purchase found to restore"

        /** The subscription product holding the weekly, monthly and yearly base plans (the tree names no id). */
        val SUBSCRIPTION_IDS = listOf("premium")
    }
}
