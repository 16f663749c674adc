/*
 * A plain holder: each view starts null until the fragment assigns it, so every use needs a null
 * check.
 */
package app.util

import android.view.View
import com.google.android.material.button.MaterialButton
import android.widget.ImageView

/** The views of the batch-finished sheet (fragment_batch_download_finished) that its fragment wires. */
class BatchDownloadFinishedBinding {
    var proButton: MaterialButton? = null
    var watchAdButton: MaterialButton? = null
    var closeButton: ImageView? = null
    var dragHandle: View? = null
}
