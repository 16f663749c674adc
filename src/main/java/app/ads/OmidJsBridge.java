/*
 * Builds a JavaScript call to window.omidBridge from a method name and arguments, then runs it in
 * a WebView. sendToBridge assembles the script and passes it to runScript. It calls runScript
 * directly, or posts it to the WebView's handler when called from another thread.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

public final class OmidJsBridge {
    public static final OmidJsBridge INSTANCE = new OmidJsBridge();

    public final void sendToBridge(WebView webView, String method, Object... args) {
        if (webView != null) {
            StringBuilder sb = new StringBuilder(128);
            sb.append("if(window.omidBridge!==undefined){");
            sb.append("omidBridge.");
            sb.append(method);
            sb.append('(');
            // Arguments are comma-joined: null becomes null, a String starting with { is inserted
            // raw as an object literal, other Strings are double-quoted, and anything else uses
            // its toString; e.g. ("setDeviceLockState", "locked") gives
            // omidBridge.setDeviceLockState("locked").
            if (args.length > 0) {
                for (Object arg : args) {
                    String text;
                    if (arg == null) {
                        text = "null";
                        sb.append(text);
                    } else if (arg instanceof String) {
                        text = arg.toString();
                        if (!text.startsWith("{")) {
                            sb.append('\"');
                            sb.append(text);
                            sb.append('\"');
                        } else {
                            sb.append(text);
                        }
                    } else {
                        sb.append(arg);
                    }
                    sb.append(",");
                }
                // Drops the trailing comma left by the loop.
                sb.setLength(sb.length() - 1);
            }
            sb.append(")}");
            String script = sb.toString();
            Handler handler = webView.getHandler();
            // Scripts run on the thread that owns the WebView.
            if (handler != null && Looper.myLooper() != handler.getLooper()) {
                handler.post(() -> runScript(webView, script));
            } else {
                runScript(webView, script);
            }
        }
    }

    public static void runScript(WebView webView, String script) {
        if (webView != null && !TextUtils.isEmpty(script)) {
            try {
                webView.evaluateJavascript(script, null);
            } catch (IllegalStateException e) {
                webView.loadUrl("javascript: ".concat(script));
            }
        }
    }
}
