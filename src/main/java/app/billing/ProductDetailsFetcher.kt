/*
 * Asks the billing client for product details: one batched query for the subscription ids in
 * BillingManager, then one for its in-app ids. deferred follows the subscription query and
 * toolDeferred the in-app query. Each is completed at once when its id list is empty or the client
 * is null, and otherwise by a ProductDetailsListener when the response arrives. The two halves run
 * in order but neither waits for the other's response. The value returned is either Unit or the
 * Boolean from complete.
 */
package app.billing

import billing.BillingHelper
import billing.BillingManager
import com.android.billingclient.api.QueryProductDetailsParams
import com.bumptech.glide.e_2
import com.funsol.iap.billing.model.ErrorType
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

class ProductDetailsFetcher(val holder: BillingHelper, val deferred: CompletableDeferred<Unit>, val toolDeferred: CompletableDeferred<Unit>) : suspend (CoroutineScope) -> Any {
    override suspend fun invoke(scope: CoroutineScope): Any {
        // tempSubsList is reused for the in-app ids below; each list is read once, when its half
        // starts.
        var tempSubsList = BillingManager.subsProductIds.value
        if (tempSubsList.isNotEmpty()) {
            val client = BillingManager.billingClient
            // The client is read again for the in-app half, so a null here does not skip that
            // half.
            if (client == null) {
                e_2.logBilling("Billing client null while fetching All Subscription Products")
                BillingManager.errorHandler?.handleError(ErrorType.SERVICE_DISCONNECTED)
                deferred.complete(Unit)
            } else {
                // One Product entry per id, all of type subs; for the ids ["a", "b"] the query
                // carries two entries.
                val products = tempSubsList.map { productId ->
                    e_2.logBilling("Subscription ProductId: $productId")
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType("subs")
                        .build()
                }
                val params = QueryProductDetailsParams.newBuilder().setProductList(products)
                // With kind 1 the listener takes its subscription branch, and it completes
                // deferred after the response whether the query succeeded or failed.
                client.queryProductDetailsAsync(params.build(), ProductDetailsListener(deferred, 1))
            }
        } else {
            deferred.complete(Unit)
        }

        tempSubsList = BillingManager.inAppProductIds.value
        if (tempSubsList.isNotEmpty()) {
            val client = BillingManager.billingClient
            if (client == null) {
                e_2.logBilling("Billing client null while fetching All In-App Products")
                BillingManager.errorHandler?.handleError(ErrorType.SERVICE_DISCONNECTED)
                toolDeferred.complete(Unit)
            } else {
                val products = tempSubsList.map { productId ->
                    e_2.logBilling("In-App Product Id: $productId")
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType("inapp")
                        .build()
                }
                val params = QueryProductDetailsParams.newBuilder().setProductList(products)
                // With kind 0 the listener takes its in-app branch.
                client.queryProductDetailsAsync(params.build(), ProductDetailsListener(toolDeferred, 0))
            }
            // This returns without waiting for the in-app response.
            return Unit
        }
        // When there are no in-app ids, toolDeferred is completed here and the result of complete
        // is returned.
        return toolDeferred.complete(Unit)
    }
}
