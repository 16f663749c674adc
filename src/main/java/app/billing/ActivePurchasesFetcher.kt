/*
 * Starts the purchase queries for subscriptions and for in-app products on the billing client held
 * by BillingManager, as a suspending function that a coroutine builder can run. When there is no
 * client, it reports a disconnected service and completes the deferred at once, so anything
 * awaiting it can resume.
 */
package app.billing

import billing.BillingHelper
import billing.BillingManager
import com.android.billingclient.api.QueryPurchasesParams
import com.bumptech.glide.e_2
import com.funsol.iap.billing.model.ErrorType
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

class ActivePurchasesFetcher(val holder: BillingHelper, val deferred: CompletableDeferred<Unit>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val client = BillingManager.billingClient
        if (client == null) {
            e_2.logBilling("Billing client is null while fetching active purchases")
            BillingManager.errorHandler?.handleError(ErrorType.SERVICE_DISCONNECTED)
            deferred.complete(Unit)
        } else {
            // Shared by both queries, one for subscriptions and one for in-app products.
            val counter = AtomicInteger(2)
            // Neither query is awaited, so invoke returns before any response arrives; each
            // ActivePurchasesListener gets the same counter, deferred and holder.
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), ActivePurchasesListener("subs", counter, deferred, holder))
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), ActivePurchasesListener("inapp", counter, deferred, holder))
        }
    }
}
