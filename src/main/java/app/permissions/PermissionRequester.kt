/*
 * Checks each permission first and answers true with no UI when none is missing. Otherwise it adds
 * a new headless fragment that carries only the missing ones. That fragment launches the system
 * request in its onCreate, answers the wrapper once and then removes itself. The answer is false
 * at once when the activity is finishing or has saved its state.
 */
package app.permissions

import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.callbacks.PermissionCallbackWrapper

/**
 * Runtime permission requests. Already granted permissions answer true at once; otherwise a
 * small headless fragment asks the system and hands the result (all granted or not) to the
 * wrapper. A non-null [rationale] is shown as a toast before asking.
 */
object PermissionRequester {
    private const val TAG = "permission_requester"

    @JvmStatic
    fun request(
        activity: FragmentActivity,
        permissions: Array<String>,
        rationale: Any?,
        callback: PermissionCallbackWrapper,
    ) {
        // Only the missing permissions are asked for, e.g. camera already granted and storage not
        // leaves just storage.
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback.onResult(true)
            return
        }
        val manager = activity.supportFragmentManager
        // Committing after state is saved would throw, so the caller is told no instead of waiting
        // for an answer that cannot come.
        if (manager.isStateSaved || activity.isFinishing) {
            callback.onResult(false)
            return
        }
        rationale?.toString()?.takeIf { it.isNotEmpty() }?.let {
            Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
        }
        val fragment = RequestFragment()
        // Both fields are set before commitNow, because commitNow runs onCreate at once and
        // onCreate reads them.
        fragment.permissions = missing.toTypedArray()
        fragment.callback = callback
        // The time-based tag keeps overlapping requests from sharing a tag.
        manager.beginTransaction().add(fragment, TAG + System.nanoTime()).commitNow()
    }

    /** Headless: launches the request once when created and removes itself with the answer. */
    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var callback: PermissionCallbackWrapper? = null
        /**
         * Registered in a property initializer, before the fragment is created, as the result API
         * requires.
         */
        private val launcher: ActivityResultLauncher<Array<String>> =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                val granted = result.isNotEmpty() && result.values.all { it }
                val pending = callback
                // Cleared before answering so a repeated delivery cannot reach the wrapper twice.
                callback = null
                // Allows state loss because the answer may arrive after the activity has saved its
                // state.
                if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                pending?.onResult(granted)
            }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Recreated after process death there is no callback left to answer.
            if (savedInstanceState != null || callback == null) {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            // Runs synchronously inside the requester's commitNow, so the system request starts
            // before request returns.
            launcher.launch(permissions)
        }
    }
}
