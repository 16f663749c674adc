/*
 * Pushes device lock changes to each registered ad session's web view. The singleton keeps the
 * last keyguard and screen flags. onLockStateChanged compares the combined old and new state, and
 * only when that combined value flips does it send "locked" or "unlocked" through OmidJsBridge. It
 * then stores the new flags whether or not anything was sent.
 */
package app.ads;

import bridge.SessionBridge;
import session.AdSession;

import java.lang.ref.WeakReference;
import java.util.Collections;

public final class DeviceLockObserver {
    public WeakReference targetRef;
    public boolean keyguardLocked;
    public boolean screenLocked;
    public static final DeviceLockObserver INSTANCE;

    static {
        DeviceLockObserver deviceLockObserver = new DeviceLockObserver();
        deviceLockObserver.keyguardLocked = false;
        deviceLockObserver.screenLocked = false;
        INSTANCE = deviceLockObserver;
    }

    public final void onLockStateChanged(boolean keyguardLocked, boolean screenLocked) {
        boolean locked;
        boolean previous;

        // Either flag counts as locked, so a move from keyguard-only to screen-only (true to true)
        // sends nothing.
        locked = keyguardLocked || screenLocked;
        previous = this.screenLocked || this.keyguardLocked;

        if(locked != previous){
            for(Object ad:Collections.unmodifiableCollection(AdSessionRegistry.INSTANCE.allSessions)){

                AdSession session = (AdSession) ad;
                SessionBridge bridge = session.bridge;

                boolean nowLocked = keyguardLocked || screenLocked;

                // Sessions whose web view has already been collected are skipped.
                if (bridge.webViewRef.get() != null) {
                    String state = nowLocked ? "locked" : "unlocked";
                    OmidJsBridge.INSTANCE.sendToBridge(bridge.getWebView(), "setDeviceLockState", state);
                }
            }
        }
        this.keyguardLocked = keyguardLocked;
        this.screenLocked = screenLocked;
    }
}
