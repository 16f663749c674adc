/*
 * Collects a flow of one-time screen events on the main thread and turns each into a toast or a
 * navigation step. Events that arrive after the fragment is detached or while the activity is
 * finishing are dropped, so nothing touches a screen that is going away.
 */
package lambdas

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import app.events.ErrorEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import navigation.safeNavigate

/**
 * Collects a screen's one-time events (kind 3: home): a text is shown as a toast, an error event
 * shows its message, and navigation directions are followed from the screen.
 */
class ActionLambda(
    @JvmField val kind: Int,
    @JvmField val fragment: Fragment,
    @JvmField val activity: FragmentActivity,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Switching to the main dispatcher lets the flow be collected from any thread, because
        // toasts and the NavController must be used on the main thread.
        withContext(Dispatchers.Main) {
            if (!fragment.isAdded || activity.isFinishing) return@withContext
            // Empty texts, empty error messages and the "api_timeout" error show nothing, and any
            // other kind of value is ignored.
            when (value) {
                is CharSequence -> if (value.isNotEmpty()) toast(value)
                is ErrorEvent -> if (value.message.isNotEmpty() && value.message != "api_timeout") toast(value.message)
                is NavDirections -> NavHostFragment.findNavController(fragment).safeNavigate(value)
                else -> {}
            }
        }
    }

    /**
     * The activity is the toast's context, so showing one does not need the fragment.
     */
    private fun toast(text: CharSequence) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }
}
