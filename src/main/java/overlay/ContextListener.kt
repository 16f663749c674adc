/*
 * One listener class serves two activities, chosen by kind, and every kind other than 0 is treated
 * as MainActivity. If activity does not match its kind, the cast throws ClassCastException.
 */
package overlay

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import com.solrinia.instagramdownloader.ui.InvisibleActivity
import com.solrinia.instagramdownloader.ui.MainActivity

/**
 * The OnContextAvailableListener Hilt activities register from their constructor: once the
 * context is there the activity is injected (its component built). Kind 0: InvisibleActivity,
 * kind 1: MainActivity.
 */
class ContextListener(private val activity: Any, private val kind: Int) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        when (kind) {
            0 -> (activity as InvisibleActivity).generatedComponent()
            else -> (activity as MainActivity).inject()
        }
    }
}
