/*
 * Suspend block that only fetches currency rates from CurrencyRateRepository.
 */
package app.splash

import kotlinx.coroutines.CoroutineScope
import currency.CurrencyRateRepository

class SplashPrefetchCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CurrencyRateRepository.fetchRates()
    }
}
