/*
 * Read-only accessors that forward each call to the wrapped InputContentInfoCompat, so each value
 * comes from it at the moment of the call.
 */
package inputinfo

import android.content.ClipDescription
import android.net.Uri
import androidx.core.view.inputmethod.InputContentInfoCompat

// Stands for InputContentInfoCompat's impl: content URI, description, link and the platform object.
class ContentInfoImpl(private val compat: InputContentInfoCompat) {

    val description: ClipDescription
        get() = compat.description

    fun getContentUri(): Uri = compat.contentUri

    fun getLinkUri(): Uri? = compat.linkUri

    /** The platform InputContentInfo on API 25+, else null. */
    fun getInfo(): Any? = compat.unwrap()

    fun requestPermission() = compat.requestPermission()
}
