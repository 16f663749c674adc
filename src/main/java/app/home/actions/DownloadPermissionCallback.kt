/*
 * Acts as a one-argument callback whose behaviour depends on selector, and always returns Unit.
 * Selector 0 takes a Boolean grant result and starts the download from the input field only when
 * it is true. Any other selector takes a link String. On API 29 (Q) and below it first requests
 * WRITE_EXTERNAL_STORAGE and hands the link to a DownloadStartListener. On newer versions the link
 * goes straight to the fragment's clipboard handler.
 */
package app.home.actions

import android.Manifest
import android.os.Build
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

import app.callbacks.PermissionCallbackWrapper
import app.permissions.PermissionRequester

class DownloadPermissionCallback(
    val fragment: HomeFragment,
    val activity: FragmentActivity,
    val selector: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (selector) {
            0 -> {
                // The cast throws if value is null or not a Boolean.
                val isGranted = value as Boolean
                if (isGranted) {
                    fragment.startDownloadFromInput(activity)
                }
            }
            else -> {
                val link = value as String
                Log.i("main_deep", "came in home")

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    // Both requests are identical except for the selector given to
                    // DownloadStartListener: 0 when e_2.b is true, 1 otherwise.
                    if (com.bumptech.glide.e_2.b) {
                        PermissionRequester.request(
                            activity,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            null,
                            PermissionCallbackWrapper(
                                DownloadStartListener(fragment, activity, link, 0)
                            )
                        )
                    } else {
                        PermissionRequester.request(
                            activity,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            null,
                            PermissionCallbackWrapper(
                                DownloadStartListener(fragment, activity, link, 1)
                            )
                        )
                    }
                } else {
                    fragment.handleClipboardLink(activity, link)
                }
            }
        }
        return Unit
    }
}
