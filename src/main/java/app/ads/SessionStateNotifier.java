/*
 * Pushes foreground or background state into the WebView of every registered ad session, and
 * reports whether any active session's view has window focus. State changes go to allSessions,
 * while the focus check scans only activeSessions.
 */
package app.ads;

import android.view.View;

import bridge.SessionBridge;
import observers.StateNotifier;
import session.AdSession;

import java.util.Collections;

public final class SessionStateNotifier extends StateNotifier {
    public static final SessionStateNotifier INSTANCE = new SessionStateNotifier(1);

    @Override
    public final void onStateChanged(boolean foreground) {
        for (Object item : Collections.unmodifiableCollection(AdSessionRegistry.INSTANCE.allSessions)) {
            AdSession session = (AdSession) item;
            SessionBridge bridge = session.bridge;
            // Sessions whose WebView has been collected are skipped, so nothing is sent for them.
            if (bridge.webViewRef.get() != null) {
                String state = foreground ? "foregrounded" : "backgrounded";
                OmidJsBridge.INSTANCE.sendToBridge(bridge.getWebView(), "setState", state, bridge.sessionId);
            }
        }
    }

    @Override
    public final boolean hasFocusedView() {
        for (Object item : Collections.unmodifiableCollection(AdSessionRegistry.INSTANCE.activeSessions)) {
            AdSession session = (AdSession) item;
            View view = (View) session.viewRef.get();
            // Returns on the first focused view. Collected views are skipped, and an empty
            // registry gives false.
            if (view != null && view.hasWindowFocus()) {
                return true;
            }
        }
        return false;
    }

    public SessionStateNotifier(int i) {
        super(i);
    }
}
