/*
 * Holds the product id and product type taken from a CodecWrapper's target and extra. Construction
 * fails with an exception if either value is null or is not a String.
 */
package billing

import app.util.CodecWrapper

/**
 * One product of a product-details query (Play Billing's QueryProductDetailsParams.Product), built
 * by CodecWrapper.build() from its builder role (target = product id, extra = product type).
 */
class ProductDetailsQuery(builder: CodecWrapper) {
    val productId: String = builder.target as String
    val productType: String = builder.extra as String

    override fun toString(): String = "Product(productId=$productId, productType=$productType)"
}
