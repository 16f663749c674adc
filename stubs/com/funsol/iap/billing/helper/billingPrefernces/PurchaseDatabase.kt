// Stands for com.funsol.iap.billing.helper.billingPrefernces.PurchaseDatabase (Funsol IAP billing helper's Room database of purchases), as a plain SQLite table with the same name and columns.
package com.funsol.iap.billing.helper.billingPrefernces

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.billing2.PurchasedProduct

class PurchaseDatabase(context: Context, name: String) : SQLiteOpenHelper(context, name, null, 1) {

    /** Inserts rows of purchased_products. */
    inner class PurchaseDao {
        fun insert(product: PurchasedProduct): Long {
            val values = ContentValues().apply {
                if (product.id != 0) put("id", product.id)
                put("orderId", product.orderId)
                put("productId", product.productId)
                put("basePlanId", product.basePlanId)
                put("offerId", product.offerId)
                put("title", product.title)
                put("type", product.type)
                put("duration", product.duration)
                put("price", product.price)
                put("priceMicro", product.priceMicro)
                put("currencyCode", product.currencyCode)
                put("purchaseTime", product.purchaseTime)
            }
            return writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }

        /** Number of saved rows. */
        fun count(): Long = android.database.DatabaseUtils.queryNumEntries(readableDatabase, TABLE)
    }

    private val dao = PurchaseDao()

    fun purchaseDao(): PurchaseDao = dao

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `purchased_products` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`orderId` TEXT, `productId` TEXT, `basePlanId` TEXT, `offerId` TEXT, `title` TEXT, `type` TEXT, " +
                "`duration` TEXT, `price` TEXT, `priceMicro` INTEGER, `currencyCode` TEXT, `purchaseTime` INTEGER NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        private const val TABLE = "purchased_products"

        /** Lock for building [m]. */
        @JvmField
        val l = Any()

        /** The one instance, built on first use. */
        @JvmField
        @Volatile
        var m: PurchaseDatabase? = null
    }
}
