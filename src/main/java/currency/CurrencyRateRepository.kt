/*
 * Loads exchange rates from the configured server on each call and publishes them through the
 * shared AppUtils.currencyRate field. fetchRates reads baseUrl once, moves to the IO dispatcher
 * for the blocking Retrofit call, and overwrites the shared rates only on success. Failures inside
 * the request end in a log line rather than a thrown exception.
 */
package currency

import android.util.Log
import app.auth.AuthHolder
import app.util3.AppUtils
import com.solrinia.instagramdownloader.currencyConverter.CurrencyConverterApi
import com.solrinia.instagramdownloader.data.network.RetrofitClientInstagramApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the currency rates (GET /api/currency-rates/ with the client token) into
 * AppUtils.currencyRate, where CurrencyConverter reads them. The server's address is not part of
 * this tree: until [baseUrl] is set nothing is fetched and conversions find no rates.
 */
object CurrencyRateRepository {

    /**
     * Volatile so that a value set on one thread is seen by fetchRates running on another; the
     * value is copied into a local before use, so a later change cannot split the check from the
     * request.
     */
    @Volatile
    var baseUrl: String? = null

    suspend fun fetchRates() {
        val url = baseUrl
        if (url.isNullOrEmpty()) {
            Log.i(TAG, "no currency server configured; rates not fetched")
            return
        }
        // With no signed-in token the request still goes out, carrying an empty token.
        val token = AuthHolder.instance.token ?: ""
        withContext(Dispatchers.IO) {
            try {
                val api = RetrofitClientInstagramApi.getClient(url).create(CurrencyConverterApi::class.java)
                val response = api.getCurrencyRates(token)
                val body = response.body()
                // Only a successful response with a parsed body replaces the rates; an error code
                // or an exception only logs, so the previous rates stay in place.
                if (response.isSuccessful && body != null) {
                    AppUtils.currencyRate = body
                    Log.i(TAG, "rates fetched: base ${body.data.base}, ${body.data.rates.size} rates")
                } else {
                    Log.w(TAG, "rates not fetched: HTTP ${response.code()}")
                }
            } catch (e: Exception) {
                Log.w(TAG, "rates not fetched: $e")
            }
        }
    }

    private const val TAG = "CurrencyRates"
}
