/*
 * Records when the app moves from background to foreground and hands that time to each active ad
 * session's bridge. Only a false-to-true change of foreground does this work; any other call just
 * stores the new flag. The stored time only moves forward, and each bridge gets its own clone of
 * the shared Date.
 */
package app.ads;

import bridge.SessionBridge;
import observers.StateNotifier;
import session.AdSession;
import time.TimeProvider;

import java.util.Collections;
import java.util.Date;

public final class ForegroundStateTracker implements ForegroundListener {
    public TimeProvider dispatcher;
    public StateNotifier notifier;
    public Date lastChangeTime;
    public boolean hasActiveSessions;
    public boolean foreground;
    public static final ForegroundStateTracker INSTANCE;

    static {
        StateNotifier notifier = new StateNotifier(1);
        ForegroundStateTracker tracker = new ForegroundStateTracker();
        tracker.dispatcher = new TimeProvider(26);
        tracker.notifier = notifier;
        INSTANCE = tracker;
    }

    @Override
    public final void updateForeground(boolean state) {
        Date now;

        // Example: if foreground is already true, or state is false, the timestamp step is
        // skipped; only foreground false with state true goes on.
        if (foreground == true || state != true) {
            foreground = state;
            return;
        }

        TimeProvider provider = dispatcher;
        provider.getClass();
        now = new Date();
        Date date = lastChangeTime;

        // A clock reading equal to or earlier than the last stored time leaves lastChangeTime and
        // the sessions untouched.
        if(date == null || now.after(date)){
            lastChangeTime = now;
            if (hasActiveSessions) {
                for (Object ad:Collections.unmodifiableCollection(AdSessionRegistry.INSTANCE.activeSessions)) {
                    AdSession session = (AdSession) ad;
                    SessionBridge bridge = session.bridge;
                    Date last = lastChangeTime;
                    Date copy = (last != null) ? (Date) last.clone() : null;
                    bridge.setLastActivity(copy);
                }
            }
        }

        foreground = state;
    }
}
