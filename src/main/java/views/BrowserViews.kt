package views

import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import browseractions.BrowserLink

/**
 * The views of the browser tab that its listeners use (bound by hand in BrowserFragment): [layout]
 * the intro, [linearLayout] the address bar with [imageButton] (go), [textView] (the address) and
 * [navButton] (open the Instagram app), [textButton] the intro's "Open Instagram".
 */
class BrowserViews(
    @JvmField val root: ScrollView,
    @JvmField val textButton: TextView,
    @JvmField val layout: ConstraintLayout,
    @JvmField val imageButton: View,
    @JvmField val linearLayout: LinearLayout,
    @JvmField val navButton: TextView,
    @JvmField val textView: TextView,
    @JvmField val webView: WebView,
) {
    init {
        // A link handed to the tab before its views existed opens now.
        BrowserLink.attach(this)
    }
}
