package app.billing

import com.bumptech.glide.e_2
import com.funsol.iap.billing.model.ErrorType
import ua.E_2
import ua.q_2

class ProductDetailsFetcher(val holder: A2.i_2, val deferred: q_2, val toolDeferred: q_2) : suspend (E_2) -> Any {
    override suspend fun invoke(scope: E_2): Any {
        // Each branch below completes deferred itself when there are no ids or no client.
        // Otherwise ProductDetailsListener completes it.
        var tempSubsList = y3.b_2.b.value as List<String>
        if (tempSubsList.isNotEmpty()) {
            val client = y3.b_2.d
            if (client == null) {
                e_2.F("Billing client null while fetching All Subscription Products")
                y3.b_2.e?.m(ErrorType.SERVICE_DISCONNECTED)
                deferred.P(Unit)
            } else {
                val products = tempSubsList.map { productId ->
                    e_2.F("Subscription ProductId: $productId")
                    A2.e_2().apply {
                        this.a = productId
                        b = "subs"
                    }.u()
                }
                val params = p2.i_2(10, false)
                params.x(products)
                // Listener kind 1 logs the results as subscriptions.
                client.b(params.m(), ProductDetailsListener(deferred, 1))
            }
        } else {
            deferred.P(Unit)
        }

        // In-app ids are handled in the same way, but complete toolDeferred instead.
        tempSubsList = y3.b_2.c.value as List<String>
        if (tempSubsList.isNotEmpty()) {
            val client = y3.b_2.d
            if (client == null) {
                e_2.F("Billing client null while fetching All In-App Products")
                y3.b_2.e?.m(ErrorType.SERVICE_DISCONNECTED)
                toolDeferred.P(Unit)
            } else {
                val products = tempSubsList.map { productId ->
                    e_2.F("In-App Product Id: $productId")
                    A2.e_2().apply {
                        this.a = productId
                        b = "inapp"
                    }.u()
                }
                val params = p2.i_2(10, false)
                params.x(products)
                // Listener kind 0 logs the results as in-app products.
                client.b(params.m(), ProductDetailsListener(toolDeferred, 0))
            }
            // This returns without waiting for the response. The listener or the null-client
            // branch completes toolDeferred.
            return Unit
        }
        // When there are no in-app ids, toolDeferred is completed here and the result of P is
        // returned.
        return toolDeferred.P(Unit)
    }
}
