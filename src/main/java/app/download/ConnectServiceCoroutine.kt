/*
 * Stores the application context in a shared holder and waits 100 ms. It then connects the shared
 * connector only if its client reports no connection. A throwable from any of these steps is
 * swallowed.
 */
package app.download

import app.connection.ConnectionManager
import app.context.AppContextHolder
import com.solrinia.instagramdownloader.ui.MainActivity
import kotlinx.coroutines.delay

    class ConnectServiceCoroutine(


    private val activity: MainActivity

    ) {
suspend fun run() {

    try {
        AppContextHolder.context = activity.applicationContext
        delay(100)

        val connector = ConnectionManager.connector
        val connected = connector.client.isConnected()

        if (!connected) {
            connector.connect(
                AppContextHolder.context
            )
        }
    } catch (ex: Throwable) {
        // failures are ignored
    }
}
}
