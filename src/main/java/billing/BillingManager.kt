/*
 * Holds the process-wide billing state shared by every BillingHelper: the single client, the error
 * and premium listeners, the product ids to query, and what the store last returned. Ids and
 * active purchases are state flows that observers can follow. The product details list is a plain
 * ArrayList, so callers must synchronize on it themselves.
 */
package billing

import app.billing2.PurchasedProduct
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.funsol.iap.billing.model.ErrorType
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The billing helper's shared state (Funsol IAP's manager statics): the client, the product ids
 * asked for, the details and active purchases the store reported, and the listeners.
 */
object BillingManager {
    /** Told of each billing failure (PremiumFragment's AdPagerHelper.handleBillingError in the app). */
    fun interface ErrorHandler {
        /**
         * Receives only the error category, without the store's response details.
         */
        fun handleError(error: ErrorType)
    }

    /** Told once the premium state has been read from the store. */
    fun interface BillingListener {
        /**
         * isPremium carries the premium state read from the store.
         */
        fun onUpdateBasicPro(isPremium: Boolean)
    }

    /**
     * This stays null until the first connection, and BillingHelper replaces it whenever it builds
     * a new client.
     */
    @JvmField
    var billingClient: BillingClient? = null

    /**
     * When this is null, billing errors are only logged, because every report goes through a
     * null-safe call.
     */
    @JvmField
    var errorHandler: ErrorHandler? = null

    @JvmField
    var billingListener: BillingListener? = null

    /** Subscription and in-app product ids the details are asked for. */
    @JvmField
    val subsProductIds = MutableStateFlow<List<String>>(emptyList())

    /**
     * Unlike the subscription ids, this list gets no default value in BillingHelper.
     */
    @JvmField
    val inAppProductIds = MutableStateFlow<List<String>>(emptyList())

    /** Purchases the store reported as active (purchased) at the last read. */
    @JvmField
    val activeProducts = MutableStateFlow<List<Purchase>>(emptyList())

    /** The purchased ones of the last read, by product type ("subs", "inapp"). */
    @JvmField
    val activePurchasesByType = java.util.concurrent.ConcurrentHashMap<String, List<Purchase>>()

    /** The plan whose purchase flow was started last, saved when the purchase arrives. */
    @JvmField
    var purchasedProduct: PurchasedProduct? = null

    /**
     * This object never locks the list itself; every reader and writer must use the list as its
     * lock, as getSubscriptionPricingInfo does.
     */
    private val productDetails = ArrayList<ProductDetails>()

    /** The product details read so far; callers lock on the list itself when they add. */
    @JvmStatic
    fun getProductDetails(): MutableList<ProductDetails> = productDetails
}
