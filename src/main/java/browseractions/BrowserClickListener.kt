package browseractions

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebViewClient
import views.BrowserViews

/**
 * The browser tab's two buttons. kind 0 (text button) opens Instagram in the tab's WebView, which
 * replaces the intro; kind 1 (image button) goes back a page, or reloads when there is none.
 */
class BrowserClickListener(
    @JvmField val views: BrowserViews,
    @JvmField val kind: Int,
) : View.OnClickListener {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onClick(v: View) {
        val webView = views.webView
        when (kind) {
            0 -> {
                webView.settings.javaScriptEnabled = true
                webView.settings.domStorageEnabled = true
                webView.webViewClient = WebViewClient()
                views.linearLayout.visibility = View.GONE
                webView.visibility = View.VISIBLE
                if (webView.url.isNullOrEmpty()) webView.loadUrl(INSTAGRAM_URL)
                views.textView.text = webView.url ?: INSTAGRAM_URL
            }
            else -> {
                if (webView.url.isNullOrEmpty()) return
                if (webView.canGoBack()) webView.goBack() else webView.reload()
            }
        }
    }

    private companion object {
        const val INSTAGRAM_URL = "https://www.instagram.com/"
    }
}
