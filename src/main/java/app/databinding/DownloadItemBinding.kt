/*
 * Holds the views of one download-list row as nullable fields filled after construction; root
 * throws until rootLayout is set, and actionButton returns downloadIcon.
 */
package app.databinding

import android.view.View

/**
 * Views of one downloads-list row (layout downloaded_item), filled in by
 * DownloadedItemAdapter.onCreateViewHolder. R8 merged this holder with others, hence the kind
 * argument.
 */
class DownloadItemBinding(@JvmField val kind: Int) {
    /**
     * Backs root, so it must be set before root is read or IllegalStateException is thrown.
     */
    @JvmField var rootLayout: View? = null
    @JvmField var thumbnail: View? = null
    @JvmField var profilePicture: View? = null
    @JvmField var mediaTypeIcon: View? = null
    @JvmField var previewIcon: View? = null
    /**
     * Also returned by actionButton, the pause-resume control.
     */
    @JvmField var downloadIcon: View? = null
    @JvmField var progressIndicator: View? = null
    @JvmField var progressGroup: View? = null
    @JvmField var separator: View? = null
    @JvmField var multiCountText: View? = null
    @JvmField var profileNameText: View? = null
    @JvmField var secondaryText: View? = null

    /** The download / pause-resume icon; activated while the download is paused. */
    val actionButton: View?
        get() = downloadIcon

    /** The row's root view; set before the holder is built. */
    val root: View
        get() = rootLayout ?: throw IllegalStateException("DownloadItemBinding root not set")
}
