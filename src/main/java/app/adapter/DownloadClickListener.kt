/*
 * Routes a tap on a download row's action button to one of the adapter's two callbacks, choosing
 * by whether the button is activated. An activated button leads to onResumedItemClicked, but only
 * when the device has a usable network; otherwise it leads to onPausedItemClicked. Each callback
 * gets the item and the position captured when the listener was built.
 */
package app.adapter

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem

class DownloadClickListener(
    val holder: DownloadItemViewHolder,
    val adapter: DownloadedItemAdapter,
    val item: DownloadedItem,
    val position: Int
): View.OnClickListener {
    override fun onClick(view: View) {
        val actionButton = holder.binding.actionButton as ImageView
        if (actionButton.isActivated) {
            val connectivityManager = adapter.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var isConnected = false
            val activeNetwork = connectivityManager.activeNetwork
            if (activeNetwork != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                if (capabilities != null) {
                    // Connected only if there is an active network, its capabilities are readable,
                    // and it has a Wi-Fi, cellular or Ethernet transport. Failing any of these
                    // shows the network-issue toast and skips the resume callback.
                    isConnected = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || 
                                 capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || 
                                 capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                }
            }
            if (isConnected) {
                adapter.onResumedItemClicked.invoke(item, position)
            } else {
                Toast.makeText(adapter.context, adapter.context.resources.getString(app.R.string.NetworkIssue), Toast.LENGTH_SHORT).show()
            }
        } else {
            adapter.onPausedItemClicked.invoke(item, position)
        }
    }
}
