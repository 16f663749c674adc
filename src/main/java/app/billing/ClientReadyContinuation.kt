/*
 * After the billing client connects, loads product and subscription details, then active
 * purchases, each on the IO dispatcher, before reporting readiness.
 */
package app.billing

import android.util.Log
import billing.BillingHelper
import billing.BillingManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

internal suspend fun BillingHelper.onClientReady() {
    val deferredProducts = CompletableDeferred<Unit>()
    val deferredSubs = CompletableDeferred<Unit>()
    withContext(Dispatchers.IO) {
        ProductDetailsFetcher(this@onClientReady, deferredProducts, deferredSubs).invoke(this)
    }
    // Suspends until the fetcher, which holds both deferreds, completes each; purchases are
    // fetched only afterwards.
    listOf(deferredProducts, deferredSubs)
        .awaitAll()

    val deferredPurchases = CompletableDeferred<Unit>()
    withContext(Dispatchers.IO) {
        ActivePurchasesFetcher(
            this@onClientReady, deferredPurchases
        ).invoke(this)
    }
    // Purchases finish loading before activeProducts is read below.
    deferredPurchases.await()
    com.bumptech.glide.e_2.logBilling("Billing client is ready")

    // b is true only when an active product exists.
    com.bumptech.glide.e_2.b = BillingManager.activeProducts.value.isNotEmpty()
    notifyClientReady(activity)
    // Skipped when no listener is registered.
    BillingManager.billingListener?.let {
        Log.i("billing", "onClientReady: Called when client ready after fetch products details and active product against user")
        it.onUpdateBasicPro(true)
    }
}
