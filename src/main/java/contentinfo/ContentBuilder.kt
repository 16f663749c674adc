/*
 * Builder contract shared by the platform-backed and field-based ContentInfoCompat builders.
 */
package contentinfo

import android.net.Uri
import android.os.Bundle
import androidx.core.view.ContentInfoCompat

// Stands for androidx.core's ContentInfoCompat.BuilderCompat.
interface ContentBuilder {
    fun setLinkUri(uri: Uri?)
    fun setExtras(extras: Bundle?)
    fun build(): ContentInfoCompat
}
