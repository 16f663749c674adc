/*
 * Room entity mapped to the purchased_products table, one row per recorded purchase with nullable
 * product and price details.
 */
package app.billing2

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room assigns id on insert when it is left at 0.
 */
@Entity(tableName = "purchased_products")
data class PurchasedProduct(
    @PrimaryKey (autoGenerate = true) val id : Int = 0,
    val orderId: String?,
    val productId: String?,
    val basePlanId: String?,
    val offerId: String?,
    val title: String?,
    val type: String?,
    val duration: String?,
    val price: String?,
    val priceMicro: Long?,
    val currencyCode: String?,
    val purchaseTime: Long
)
