/*
 * Each query's listener stores its type's purchased list in BillingManager.activePurchasesByType.
 * The answer that brings the shared counter to 0 flattens all types into activeProducts and
 * completes the deferred that the fetcher awaits.
 */
package app.billing

import billing.BillingHelper
import billing.BillingManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.bumptech.glide.e_2
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.atomic.AtomicInteger

/**
 * The answer to one of ActivePurchasesFetcher's two queries (the helper's purchases listener,
 * written from its caller): keeps the purchased ones of [type]; the last of the two answers
 * publishes them all as BillingManager.activeProducts and completes [deferred].
 */
class ActivePurchasesListener(
    val type: String,
    val counter: AtomicInteger,
    val deferred: CompletableDeferred<Unit>,
    val holder: BillingHelper
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        // Code 0 is BillingResponseCode.OK, and only purchases in the PURCHASED state are kept. On
        // failure, the type's earlier list stays as it was.
        if (billingResult.responseCode == 0) {
            BillingManager.activePurchasesByType[type] =
                purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        } else {
            e_2.logBilling("Failed to query $type purchases: ${billingResult.debugMessage}")
        }
        // The counter goes down on failure too, so the deferred is completed either way.
        if (counter.decrementAndGet() == 0) {
            BillingManager.activeProducts.value = BillingManager.activePurchasesByType.values.flatten()
            e_2.logBilling("Active purchases: ${BillingManager.activeProducts.value.size}")
            deferred.complete(Unit)
        }
    }
}
