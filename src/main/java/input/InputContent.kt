/*
 * Wraps an InputContentInfoCompat and builds its ContentInfoImpl once at construction, exposed as
 * a public field.
 */
package input

import androidx.core.view.inputmethod.InputContentInfoCompat
import inputinfo.ContentInfoImpl

// Stands for androidx.core.view.inputmethod.InputContentInfoCompat (its impl holds the data).
class InputContent(compat: InputContentInfoCompat) {
    @JvmField
    val impl: ContentInfoImpl = ContentInfoImpl(compat)
}
