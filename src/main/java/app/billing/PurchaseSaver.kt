/*
 * Saves a finished purchase to the local purchase database, then tells the holder. The row's
 * fields come from the details stored in BillingManager.purchasedProduct, except the order id,
 * which comes from the Purchase. The database object is created once and kept in
 * PurchaseDatabase.m. After the insert, the holder gets onPurchased and then notifyClientReady, in
 * that order.
 */
package app.billing

import android.text.TextUtils
import android.util.Log
import app.billing2.PurchasedProduct
import billing.BillingHelper
import billing.BillingManager
import com.android.billingclient.api.Purchase
import com.funsol.iap.billing.helper.billingPrefernces.PurchaseDatabase
import kotlinx.coroutines.CoroutineScope

class PurchaseSaver(
    val purchase: Purchase,
    val holder: BillingHelper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If no details are stored in BillingManager.purchasedProduct, nothing is saved and neither
        // the handler nor the holder is called.
        val details = BillingManager.purchasedProduct ?: return
        val purchase = purchase
        val holder = holder
        val orderId = purchase.orderId
        // An empty or null order id is stored as null, so "" and null give the same row value.
        val entity = PurchasedProduct(
            details.id,
            if (TextUtils.isEmpty(orderId)) null else orderId,
            details.productId,
            details.basePlanId,
            details.offerId,
            details.title,
            details.type,
            details.duration,
            details.price,
            details.priceMicro,
            details.currencyCode,
            details.purchaseTime,
        )
        val context = holder.context
        val lock = PurchaseDatabase.l
        var database = PurchaseDatabase.m
        // Creation runs under PurchaseDatabase.l and stores the result in PurchaseDatabase.m, so
        // later calls reuse that instance.
        if (database == null) {
            database = synchronized(lock) {
                // The database is built from the application context, not from holder.context
                // itself.
                val applicationContext = context.applicationContext
                val created = PurchaseDatabase(applicationContext, "purchased_database")
                PurchaseDatabase.m = created
                created
            }
        }
        val dao = database.purchaseDao()
        // The insert is called before either holder callback.
        dao.insert(entity)
        // A null details.type is passed as an empty string.
        holder.onPurchased(purchase, details.type ?: "")
        holder.notifyClientReady(holder.activity)
        // When a billing listener is set, this only logs; the listener itself is not called here.
        if (BillingManager.billingListener != null) {
            Log.i("billing", "onPurchasesUpdated: called when user latest premium status fetched ")
        }
    }
}
