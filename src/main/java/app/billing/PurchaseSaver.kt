package app.billing

import A2.t_2
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.K_2
import com.android.billingclient.api.Purchase
import com.funsol.iap.billing.helper.billingPrefernces.PurchaseDatabase
import com.funsol.iap.billing.helper.billingPrefernces.PurchaseDatabase_Impl
import ua.E_2

class PurchaseSaver(
    val purchase: Purchase,
    val holder: A2.i_2
) : suspend (E_2) -> Unit {
    override suspend fun invoke(scope: E_2) {
        // If no details are stored in y3.b_2.k, nothing is saved and neither the handler nor the
        // holder is called.
        val details = y3.b_2.k ?: return
        val purchase = purchase
        val holder = holder
        // An empty orderId is saved as null, not as an empty string.
        val orderId = purchase.c.optString("orderId")
        val entity = z3.b_2(
            details.a,
            if (TextUtils.isEmpty(orderId)) null else orderId,
            details.c,
            details.d,
            details.e,
            details.f,
            details.g,
            details.h,
            details.i,
            details.j,
            details.k,
            details.l,
        )
        val context = (holder.c as S9.a_2).a
        val lock = PurchaseDatabase.l
        var database = PurchaseDatabase.m
        // The database is built on first use and cached in PurchaseDatabase.m. It is built from
        // the application context, so the cached instance does not keep the caller's context.
        if (database == null) {
            database = synchronized(lock) {
                val applicationContext = context.applicationContext
                val created = R1.d_2.c(applicationContext, PurchaseDatabase::class.java, "purchased_database")
                    .b() as PurchaseDatabase
                PurchaseDatabase.m = created
                created
            }
        }
        val dao = database.v()
        // The entity is saved before the purchase handler and the holder are notified.
        R1.d_2.a.n(dao.b as PurchaseDatabase_Impl, true, t_2(2, dao, entity))
        val purchaseEventHandler = holder.b as d0.a_2
        // A null details.g is passed as an empty string.
        purchaseEventHandler.p(purchase, details.g ?: "")
        A2.i_2.b(holder, holder.a as K_2)
        if (y3.b_2.f != null) {
            Log.i("billing", "onPurchasesUpdated: called when user latest premium status fetched ")
        }
    }
}
