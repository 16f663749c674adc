/*
 * Converts an amount in any fetched currency into US dollars by going through the rates' base
 * currency.
 */
package currency

import app.util3.AppUtils

/** Converts an amount to US dollars with the fetched rates (rates are units of each currency per base unit). */
object CurrencyConverter {

    /** Hands the USD amount to the callback, or null when the rates or the currency are unknown. */
    @JvmStatic
    fun convertToUsd(currencyCode: String, amount: Double, callback: (Double?) -> Unit) {
        callback(toUsd(currencyCode, amount))
    }

    @JvmStatic
    fun toUsd(currencyCode: String, amount: Double): Double? {
        // USD needs no rates, so it returns even before any rates are loaded.
        if (currencyCode.equals("USD", ignoreCase = true)) return amount
        val data = AppUtils.currencyRate?.data ?: return null
        val rates = data.rates
        val from = if (currencyCode.equals(data.base, ignoreCase = true)) 1.0 else rates[currencyCode.uppercase()] ?: return null
        val usd = if (data.base.equals("USD", ignoreCase = true)) 1.0 else rates["USD"] ?: return null
        // A zero or negative rate would divide by zero or flip the sign, so it yields null.
        if (from <= 0.0) return null
        // Example: with base EUR, GBP 0.85 and USD 1.1, 10 GBP gives 10 / 0.85 * 1.1, about 12.94.
        return amount / from * usd
    }
}
