package app.topics

import android.adservices.topics.TopicsManager
import android.content.Context
import android.os.Build
import futures.FutureConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import sdkinfo.AdServicesVersion
import topicsapi.TopicsManagerAdapter
import topicsapi.TopicsRequest
import topicsapi.TopicsService

/**
 * Wraps a TopicsService. Instances come only from from(), because the constructor is internal.
 */
class TopicsProvider internal constructor(
    private val mTopicsManager: TopicsService
) {
    
    /**
     * Runs getTopics in a coroutine on the main dispatcher and returns the Deferred as a
     * ListenableFuture that Java callers can use.
     */
    fun getTopicsAsync(request: TopicsRequest) =
        FutureConverter.toListenableFuture(CoroutineScope(Dispatchers.Main).async {
            mTopicsManager.getTopics(request)
        })

    companion object {
        @JvmStatic
        fun from(context: Context): TopicsProvider? {
            // Below API R the AdServices version is never queried and counts as 0.
            val version = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                    AdServicesVersion.version()
                else -> 0
            }
            // Version 5 and up passes 1 to the adapter, and exactly 4 passes 0. Anything lower
            // gives a null provider.
            val topicsManager = when {
                version >= 5 -> {
                    val manager: TopicsManager = context.getSystemService(TopicsManager::class.java)
                    TopicsManagerAdapter(manager, 1)
                }
                version == 4 -> {
                    val manager: TopicsManager = context.getSystemService(TopicsManager::class.java)
                    TopicsManagerAdapter(manager, 0)
                }
                else -> null
            }

            return topicsManager?.let { TopicsProvider(it) }
        }
    }
}
