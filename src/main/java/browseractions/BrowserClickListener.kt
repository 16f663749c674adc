/*
 * Handles the browser tab's open and search buttons by turning each into a URL and passing it to
 * open, which BrowserLink also calls. open switches the tab from the intro to the web view and
 * turns on JavaScript and DOM storage. It also installs a client that keeps the address bar in
 * step with each page that starts loading.
 */
package browseractions

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import views.BrowserViews

/**
 * The browser tab's two buttons. kind 0 (openInstagramButton, "Open Instagram") opens Instagram in the tab's
 * web view; kind 1 (searchButton, the address bar's search icon) opens what is typed in the address
 * bar: a link (with or without https://) as it is, anything else as an Instagram user name.
 */
class BrowserClickListener(
    @JvmField val views: BrowserViews,
    @JvmField val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> open(views, INSTAGRAM_URL)
            else -> {
                val typed = views.addressText.text.toString().trim()
                // Empty or whitespace-only input is ignored.
                if (typed.isEmpty()) return
                val url = when {
                    typed.startsWith("http://") || typed.startsWith("https://") -> typed
                    "/" in typed || typed.startsWith("www.") || "instagram.com" in typed -> "https://$typed"
                    else -> INSTAGRAM_URL + Uri.encode(typed.removePrefix("@").replace(" ", "")) + "/"
                }
                open(views, url)
            }
        }
    }

    companion object {
        const val INSTAGRAM_URL = "https://www.instagram.com/"

        /** Shows the web view in place of the intro and loads [url]; the address bar follows the page. */
        @SuppressLint("SetJavaScriptEnabled")
        @JvmStatic
        fun open(views: BrowserViews, url: String) {
            val webView = views.webView
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            // A new client is set on every open, replacing the previous one.
            webView.webViewClient = AddressBarClient(views)
            views.introLayout.visibility = View.GONE
            webView.visibility = View.VISIBLE
            // The address bar shows the requested URL at once, and AddressBarClient later
            // overwrites it with the URL each page actually starts with, such as after a redirect.
            views.addressText.text = url
            webView.loadUrl(url)
        }
    }

    /** Keeps pages inside the web view and shows each page's address in the address bar. */
    private class AddressBarClient(private val views: BrowserViews) : WebViewClient() {
        /**
         * With a WebViewClient set and shouldOverrideUrlLoading left as it is, link clicks load
         * inside this web view instead of going to another app.
         */
        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            if (url != null) views.addressText.text = url
        }
    }
}
