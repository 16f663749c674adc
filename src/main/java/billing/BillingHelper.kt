package billing

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.e_2
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.StandInPlayStore
import com.funsol.iap.billing.model.ErrorType
import com.funsol.iap.billing.model.ProductPriceInfo
import java.util.concurrent.Executors

/**
 * The app's billing helper: connects to the Play store, keeps the prices of the subscription
 * plans, starts a purchase and restores earlier ones. Once connected, the premium flag (e_2.b)
 * follows the store's answer: premium only while the store reports a purchased product.
 */
class BillingHelper(private val activity: FragmentActivity) {

    /** Run on the main thread once prices and purchases have been read. */
    var billingCallback: (() -> Unit)? = null

    @Volatile
    var isReady = false
        private set

    private val prices = LinkedHashMap<String, ProductPriceInfo>()
    private val activePurchases = ArrayList<Purchase>()
    private val main = Handler(Looper.getMainLooper())

    fun startConnection() {
        worker.execute {
            val plans = StandInPlayStore.catalog.toList()
            val owned = StandInPlayStore.queryPurchases(StandInPlayStore.TYPE_SUBS) +
                StandInPlayStore.queryPurchases(StandInPlayStore.TYPE_INAPP)
            synchronized(prices) {
                prices.clear()
                for (plan in plans) {
                    prices[plan.basePlanId] = ProductPriceInfo(
                        subsKey = plan.productId,
                        productBasePlanKey = plan.basePlanId,
                        title = plan.title,
                        type = plan.type,
                        duration = plan.billingPeriod,
                        price = plan.formattedPrice,
                        priceMicro = plan.priceMicros,
                        currencyCode = plan.currencyCode
                    )
                }
                activePurchases.clear()
                activePurchases.addAll(owned)
            }
            isReady = true
            val premium = owned.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            Log.i(TAG, "connected: ${plans.size} plans, ${owned.size} active purchases")
            main.post {
                e_2.b = premium
                billingCallback?.invoke()
            }
        }
    }

    /** The price of a subscription base plan ("weekly-base"...), or null before the store answered. */
    fun getSubscriptionPricingInfo(basePlanId: String): ProductPriceInfo? =
        synchronized(prices) { prices[basePlanId]?.copy() }

    /** The purchases the store reported at connection. */
    fun getActivePurchases(): List<Purchase> = synchronized(prices) { ArrayList(activePurchases) }

    fun subscribe(activity: Activity, basePlanId: String) {
        if (!isReady) {
            onError(ErrorType.CLIENT_NOT_READY, "billing client is not ready")
            return
        }
        val plan = StandInPlayStore.catalog.firstOrNull { it.basePlanId == basePlanId }
        if (plan == null) {
            onError(ErrorType.PRODUCT_NOT_EXIST, "no plan $basePlanId")
            return
        }
        when (StandInPlayStore.launchPurchaseFlow(plan)) {
            StandInPlayStore.BillingResponseCode.OK -> startConnection()
            StandInPlayStore.BillingResponseCode.USER_CANCELED -> onError(ErrorType.USER_CANCELED, "purchase of $basePlanId cancelled")
            else -> onError(ErrorType.BILLING_ERROR, "purchase of $basePlanId failed")
        }
    }

    /** Asks the store again; onRestored runs only when it reports an owned product. */
    fun restorePurchases(onRestored: () -> Unit) {
        worker.execute {
            val owned = StandInPlayStore.queryPurchases(StandInPlayStore.TYPE_SUBS) +
                StandInPlayStore.queryPurchases(StandInPlayStore.TYPE_INAPP)
            synchronized(prices) {
                activePurchases.clear()
                activePurchases.addAll(owned)
            }
            main.post {
                if (owned.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
                    onRestored()
                } else {
                    onError(ErrorType.ITEM_NOT_OWNED, "nothing to restore")
                }
            }
        }
    }

    private fun onError(type: ErrorType, message: String) {
        Log.w(TAG, "$type: $message")
    }

    private companion object {
        const val TAG = "BillingHelper"
        val worker = Executors.newSingleThreadExecutor { task ->
            Thread(task, "billing").apply { isDaemon = true }
        }
    }
}
