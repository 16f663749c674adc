package app.billing

import android.util.Log
import app.util.BatchDownloadFinishedBinding
import androidx.fragment.app.K_2
import billing.BillingManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

internal suspend fun BatchDownloadFinishedBinding.onClientReady() {
    val deferredProducts = CompletableDeferred<Unit>()
    val deferredSubs = CompletableDeferred<Unit>()
    withContext(Dispatchers.IO) {
        ProductDetailsFetcher(this@onClientReady, deferredProducts, deferredSubs)
    }
    // Purchases are fetched only after both detail lookups finish. awaitAll suspends until both
    // deferreds complete and rethrows if either fails.
    listOf(deferredProducts, deferredSubs)
        .awaitAll()

    val deferredPurchases = CompletableDeferred<Unit>()
    withContext(Dispatchers.IO) {
        ActivePurchasesFetcher(
            this@onClientReady, deferredPurchases
        )
    }
    // This suspends forever if deferredPurchases is never completed, so nothing below runs without
    // it.
    deferredPurchases.await()
    com.bumptech.glide.e_2.F("Billing client is ready")

    // Throws ClassCastException when context is not a K_2.
    notifyClientReady(context as K_2)
    BillingManager.billingListener?.let {
        Log.i("billing", "onClientReady: Called when client ready after fetch products details and active product against user")
        com.bumptech.glide.e_2.b = BillingManager.activeProducts.value.isNotEmpty()
        it.onUpdateBasicPro(true)
    }
}
