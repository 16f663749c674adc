// Stands for com.funsol.iap.billing.model.ProductPriceInfo (Funsol IAP billing helper): the price of one plan.
package com.funsol.iap.billing.model

data class ProductPriceInfo(
    var subsKey: String = "",
    var productBasePlanKey: String = "",
    var title: String = "",
    var type: String = "",
    var duration: String = "",
    var price: String = "",
    var priceMicro: Long = 0L,
    var currencyCode: String = ""
)
