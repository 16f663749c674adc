package app.databinding

import android.view.View

/**
 * Views of one downloads-list row (layout downloaded_item), filled in by
 * DownloadedItemAdapter.onCreateViewHolder. R8 merged this holder with others, hence the kind
 * argument and the letter fields: a root, b thumbnail, c profile picture, d media-type icon,
 * e preview icon, f download icon, g progress indicator, h progress group, i separator,
 * j multi-count text, k profile name, l secondary text.
 */
class DownloadItemBinding(@JvmField val kind: Int) {
    @JvmField var a: View? = null
    @JvmField var b: View? = null
    @JvmField var c: View? = null
    @JvmField var d: View? = null
    @JvmField var e: View? = null
    @JvmField var f: View? = null
    @JvmField var g: View? = null
    @JvmField var h: View? = null
    @JvmField var i: View? = null
    @JvmField var j: View? = null
    @JvmField var k: View? = null
    @JvmField var l: View? = null

    /** The download / pause-resume icon (f); activated while the download is paused. */
    val actionButton: View?
        get() = f

    /** The row's root view; set before the holder is built. */
    val root: View
        get() = a ?: throw IllegalStateException("DownloadItemBinding root not set")
}
