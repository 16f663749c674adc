/*
 * Waits 150 ms, then shows any stored app open ad over the current activity.
 */
package app.ads

import kotlinx.coroutines.delay

class AppOpenShowJob(private val manager: AdManager) {

    suspend fun show() {
        delay(150)
        manager.currentActivity?.let {
            manager.appOpenAd?.show(it)
        }

    }
}
