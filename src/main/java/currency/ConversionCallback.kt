/*
 * Finishes a currency conversion: a converted amount is reported as USD revenue, and a failed one
 * is only logged.
 */
package currency

import android.util.Log
import app.util3.AppUtils

/**
 * Receives an ad revenue amount converted to USD and adds it to the revenue total; the original
 * amount is kept for the log when no conversion was possible.
 */
class ConversionCallback(private val originalAmount: Double) : (Double?) -> Unit {
    override fun invoke(usdAmount: Double?) {
        // Null means no rate was found, so nothing is tracked.
        if (usdAmount == null) {
            Log.d("OnPaidEventListenerTag", "revenue $originalAmount not converted: no rate")
            return
        }
        AppUtils.trackAdRevenue("USD", usdAmount)
    }
}
