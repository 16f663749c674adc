/*
 * The fields are @JvmField, so Java sets and reads them as plain public fields; each is null until
 * assigned.
 */
package app.util

import android.view.View

/**
 * Views of the file-location sheet (FileLocationBottomSheet), set one by one when its layout is
 * inflated: root, the open button, the close button and the drag handle.
 */
class FileLocationBinding {
    @JvmField var root: View? = null
    @JvmField var openButton: View? = null
    @JvmField var closeButton: View? = null
    @JvmField var divider: View? = null
}
