/*
 * Receives product details from the billing client, adds those not yet stored to the list returned
 * by BillingManager.getProductDetails(), then completes the deferred that the fetcher handed in.
 * Both branches of kind do the same work and differ only in their log text. The deferred is
 * completed whatever the response code, so an awaiting caller resumes after failures too. It must
 * then read the stored list to learn what arrived.
 */
package app.billing

import billing.BillingManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.bumptech.glide.e_2
import kotlinx.coroutines.CompletableDeferred

/**
 * Stores newly received product details and completes [deferred]; [kind] 0 handles in-app
 * products, any other value subscriptions.
 */
class ProductDetailsListener(val deferred: CompletableDeferred<Unit>, val kind: Int) :
    ProductDetailsResponseListener {
        override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
            when (kind) {
                0 -> {
                    // Response code 0 is the billing library's OK code; any other code only logs
                    // the debug message.
                    if (billingResult.responseCode == 0) {
                        // Each received item is compared by equality against the stored list, so
                        // details kept from an earlier response are skipped; an empty
                        // productDetailsList adds nothing.
                        val newDetails = productDetailsList.filter {
                            it !in BillingManager.getProductDetails()
                        }
                        // The add runs while holding the lock of the list object itself.
                        synchronized(BillingManager.getProductDetails()) {
                            BillingManager.getProductDetails().addAll(newDetails)
                        }
                        newDetails.forEach {
                            e_2.logBilling("In-App product details: $it")
                        }
                    } else {
                        e_2.logBilling("Failed to retrieve In-APP prices: ${billingResult.debugMessage}")
                    }
                }
                else -> {
                    if (billingResult.responseCode == 0) {
                        val newDetails = productDetailsList.filter {
                            it !in BillingManager.getProductDetails()
                        }
                        synchronized(BillingManager.getProductDetails()) {
                            BillingManager.getProductDetails().addAll(newDetails)
                        }
                        newDetails.forEach {
                            e_2.logBilling("Subscription product details: $it")
                        }
                    } else {
                        e_2.logBilling("Failed to retrieve SUBS prices: ${billingResult.debugMessage}")
                    }
                }
            }
            // A second complete call on an already completed deferred has no effect and returns
            // false.
            deferred.complete(Unit)
        }
    }
