/*
 * Sends the snap request through the lazily built client, with the link URL-encoded into the
 * query. It then switches to the main dispatcher to either process the response or report that no
 * data was found.
 */
package app.download

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches Instagram media data from the snap API and hands the result to the main thread.
 */
class InstagramFetchJob(
    private val instagramUrl: String,
    private val injectedValue: String,
) {

    suspend fun run() {
        try {
            // Make API call using instagramUrl
            val userData = TimerState.getLazyTimeout().requestSnapInstagram(
                "22120300515132",
                injectedValue,
                "Ktor client",
                "api.snapx.info",
                "application/json; charset=utf-8",
                "https://api.snapx.info/v1/instagram?url=" + java.net.URLEncoder.encode(instagramUrl, "UTF-8")
            )

            // Only status_code 0 counts as success. A null response, any other code, or any thrown
            // error, including one from encoding, goes to DataNotFoundTask, which reports only if
            // the timeout has not fired yet.
            if (userData?.status_code == 0) {
                withContext(Dispatchers.Main) {
                    SnapProcessor(userData).process()
                }
            } else {
                withContext(Dispatchers.Main) {
                    DataNotFoundTask.run()
                }
            }

        } catch (throwable: Throwable) {
                withContext(Dispatchers.Main) {
                    DataNotFoundTask.run()
                }

        }
    }
}
