package app.billing

import com.bumptech.glide.e_2
import com.funsol.iap.billing.model.ErrorType
import java.util.concurrent.atomic.AtomicInteger
import ua.E_2
import ua.q_2

class ActivePurchasesFetcher(val holder: A2.i_2, val deferred: q_2) : suspend (E_2) -> Unit {
    override suspend fun invoke(scope: E_2) {
        val client = y3.b_2.d
        // Without a client, the error is reported and deferred is completed, so callers awaiting
        // it are not left pending.
        if (client == null) {
            e_2.F("Billing client is null while fetching active purchases")
            y3.b_2.e?.m(ErrorType.SERVICE_DISCONNECTED)
            deferred.P(Unit)
        } else {
            // Shared by both queries, one for subscriptions and one for in-app products.
            val counter = AtomicInteger(2)
            // Both queries start without waiting for each other. Each callback gets its product
            // type, the shared counter, deferred and holder.
            client.c(I4.e_2().apply { this.a = "subs" }.b(), Q0.d_2("subs", counter, deferred, holder))
            client.c(I4.e_2().apply { this.a = "inapp" }.b(), Q0.d_2("inapp", counter, deferred, holder))
        }
    }
}
