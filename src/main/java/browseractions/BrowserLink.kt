/*
 * Delivers a link to the browser tab's views. While no attached views exist, the link is held in
 * pending, and attach loads it as soon as the tab binds new views.
 */
package browseractions

import views.BrowserViews
import java.lang.ref.WeakReference

/**
 * A link handed to the browser tab (AppState.openBrowserWithLink): loaded into the tab's web view
 * now when the tab's views are showing, else as soon as the tab creates them.
 */
object BrowserLink {
    private var pending: String? = null
    /**
     * This is a weak reference, so a destroyed tab's views can be garbage-collected. A cleared
     * reference or detached views make open store the link instead.
     */
    private var shown: WeakReference<BrowserViews>? = null

    /** Called by BrowserViews when the tab's views are bound. */
    @JvmStatic
    fun attach(views: BrowserViews) {
        shown = WeakReference(views)
        // pending is cleared before opening, so the link loads only once.
        pending?.let { link ->
            pending = null
            BrowserClickListener.open(views, link)
        }
    }

    /** Opens [link] in the tab's current views, or keeps it for the views the tab creates next. */
    @JvmStatic
    fun open(link: String) {
        val views = shown?.get()
        if (views != null && views.root.isAttachedToWindow) {
            // A direct open also drops any older pending link.
            pending = null
            BrowserClickListener.open(views, link)
        } else {
            // Only the latest link is kept; an earlier pending link is overwritten.
            pending = link
        }
    }
}
