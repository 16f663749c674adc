/*
 * Reports whether the device has an internet-capable network, as a cold flow of booleans. Each
 * collector registers its own network callback and first emits the state of the active network. It
 * then tracks the networks reported available in a set, so losing one network reports false only
 * when none is left. Repeated values are dropped before they reach the collector.
 */
package app.download.repository

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/** Network state as a flow: true while some network with internet access is up. */
class ConnectivityRepository(context: Context) {

    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val isConnected: Flow<Boolean> = callbackFlow {
        val available = HashSet<Network>()
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                synchronized(available) { available.add(network) }
                trySend(true)
            }

            override fun onLost(network: Network) {
                // For example, with wifi and cellular both up, losing wifi leaves one network in
                // the set and sends true.
                val any = synchronized(available) {
                    available.remove(network)
                    available.isNotEmpty()
                }
                trySend(any)
            }

            override fun onUnavailable() {
                trySend(false)
            }
        }
        trySend(currentlyConnected())
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, callback)
        // The callback is unregistered when the collector stops, so each collection holds a
        // callback only while it runs.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

    private fun currentlyConnected(): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
