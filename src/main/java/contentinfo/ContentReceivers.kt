/*
 * Hands content to a view's receiver and returns the part it did not consume, or null when all of
 * it was taken.
 */
package contentinfo

import android.view.View
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat

// Stands for androidx.core.view.ViewCompat.performReceiveContent: returns what was not consumed.
object ContentReceivers {
    @JvmStatic
    fun performReceiveContent(view: View, payload: ContentInfoCompat): ContentInfoCompat? =
        ViewCompat.performReceiveContent(view, payload)
}
