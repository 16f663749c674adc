package app.billing

import S2.i_2
import S2.n_2
import S2.o_2
import com.bumptech.glide.e_2
import ua.q_2

/**
 * Stores newly received product details and completes [deferred]; [kind] 0 handles in-app
 * products, any other value subscriptions.
 */
class ProductDetailsListener(val deferred: q_2, val kind: Int) :
    o_2 {
        override fun onProductDetailsResponse(billingResult: i_2, productDetailsList: List<n_2>) {
            when (kind) {
                0 -> {
                    // A result code of 0 counts as success. Any other code is only logged, and
                    // deferred still completes below.
                    if (billingResult.a == 0) {
                        // Details already in the shared list are dropped, so a repeated response
                        // adds no duplicates and logs only new entries.
                        val newDetails = productDetailsList.filter {
                            it !in y3.b_2.a()
                        }
                        // New entries are added while holding the shared list's own lock.
                        synchronized(y3.b_2.a()) {
                            y3.b_2.a().addAll(newDetails)
                        }
                        newDetails.forEach {
                            e_2.F("In-App product details: $it")
                        }
                    } else {
                        e_2.F("Failed to retrieve In-APP prices: ${billingResult.b}")
                    }
                }
                else -> {
                    if (billingResult.a == 0) {
                        val newDetails = productDetailsList.filter {
                            it !in y3.b_2.a()
                        }
                        synchronized(y3.b_2.a()) {
                            y3.b_2.a().addAll(newDetails)
                        }
                        newDetails.forEach {
                            e_2.F("Subscription product details: $it")
                        }
                    } else {
                        e_2.F("Failed to retrieve SUBS prices: ${billingResult.b}")
                    }
                }
            }
            // This completes on both the success and the failure path, so a caller awaiting
            // deferred is released either way.
            deferred.P(Unit)
        }
    }
