// Stands for the Play Store's billing service behind the Play Billing Library: it owns nothing for the user (unless a test sets ownedProducts) and every purchase flow ends in user-cancelled.
package com.android.billingclient.api

import org.json.JSONArray
import org.json.JSONObject

object StandInPlayStore {
    const val TYPE_SUBS = "subs"
    const val TYPE_INAPP = "inapp"

    /** A plan the store offers: a subscription base plan or a one-time product. */
    data class Plan(
        val productId: String,
        val basePlanId: String,
        val type: String,
        val title: String,
        val priceMicros: Long,
        val currencyCode: String,
        val formattedPrice: String,
        val billingPeriod: String
    )

    /** Sample catalog of the stand-in store (not real prices): the plans the app asks for. */
    @JvmStatic
    val catalog: MutableList<Plan> = mutableListOf(
        Plan("premium", "weekly-base", TYPE_SUBS, "Premium (weekly)", 1_990_000L, "USD", "$1.99", "P1W"),
        Plan("premium", "monthly-base", TYPE_SUBS, "Premium (monthly)", 4_990_000L, "USD", "$4.99", "P1M"),
        Plan("premium", "yearly-base", TYPE_SUBS, "Premium (yearly)", 29_990_000L, "USD", "$29.99", "P1Y")
    )

    /** Product ids the user owns. Empty: the user has paid for nothing. Only tests change it. */
    @JvmStatic
    val ownedProducts: MutableList<String> = mutableListOf()

    /** The purchases of the given type the store reports, one per owned product id. */
    @JvmStatic
    fun queryPurchases(type: String): List<Purchase> {
        val owned = synchronized(ownedProducts) { ownedProducts.toList() }
        val subsIds = catalog.filter { it.type == TYPE_SUBS }.map { it.productId }.toSet()
        return owned.filter { id -> (id in subsIds) == (type == TYPE_SUBS) }
            .map { id ->
                val json = JSONObject()
                    .put("orderId", "GPA.0000-0000-0000-${id.hashCode().toUInt()}")
                    .put("packageName", "com.solrinia.instagramdownloader")
                    .put("productIds", JSONArray(listOf(id)))
                    .put("purchaseTime", 0L)
                    .put("purchaseState", 0)
                    .put("purchaseToken", "token-$id")
                    .put("acknowledged", true)
                    .put("autoRenewing", type == TYPE_SUBS)
                    .put("quantity", 1)
                Purchase(json.toString(), "")
            }
    }

    /** The flow shows nothing and ends as if the user backed out. */
    @JvmStatic
    fun launchPurchaseFlow(plan: Plan): Int = BillingResponseCode.USER_CANCELED

    object BillingResponseCode {
        const val SERVICE_UNAVAILABLE = 2
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_UNAVAILABLE = 4
    }
}
