package views

import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of the browser tab that its listeners use (bound by hand in BrowserFragment). */
class BrowserViews(
    @JvmField val root: ScrollView,
    @JvmField val textButton: TextView,
    @JvmField val layout: ConstraintLayout,
    @JvmField val imageButton: View,
    @JvmField val linearLayout: LinearLayout,
    @JvmField val navButton: TextView,
    @JvmField val textView: TextView,
    @JvmField val webView: WebView,
)
