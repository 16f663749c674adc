package crashlytics;

import android.util.Log;

import callbacks.SessionListener;

import deferred.DeferredProvider;

import java.util.concurrent.atomic.AtomicReference;

import nativesession.OpenSessionTask;

import sessionmodel.SessionMetadata;

/**
 * Forwards every query to the manager held in delegate once one is set; until then it returns
 * NO_OP_SESSION and reports no session.
 */
public final class DeferredSessionManager {
    // Returned while no native component has been delivered yet.
    public static final NativeSession NO_OP_SESSION = new NativeSession();
    public final AtomicReference<DeferredSessionManager> delegate = new AtomicReference<>(null);
    public final DeferredProvider deferredProvider;

    public DeferredSessionManager(DeferredProvider provider) {
        this.deferredProvider = provider;
        // Registers a listener with the provider as soon as the manager is built.
        provider.addListener(new SessionListener(this, 13));
    }

    public final NativeSession getSession(String str) {
        DeferredSessionManager crashlyticsNativeComponent = this.delegate.get();
        return crashlyticsNativeComponent == null ? NO_OP_SESSION : crashlyticsNativeComponent.getSession(str);
    }

    public final boolean hasSession() {
        DeferredSessionManager crashlyticsNativeComponent = this.delegate.get();
        return crashlyticsNativeComponent != null && crashlyticsNativeComponent.hasSession();
    }

    public final boolean hasSessionFor(String str) {
        DeferredSessionManager crashlyticsNativeComponent = this.delegate.get();
        return crashlyticsNativeComponent != null && crashlyticsNativeComponent.hasSessionFor(str);
    }

    public final void deferOpenSession(String str, long timestamp, SessionMetadata sessionMetadata) {
        String strConcat = strings.HashCombiner.concat("Deferring native open session: ", str);
        // 2 is Log.VERBOSE, so the message is only written when verbose logging is on for this
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", strConcat, null);
        }
        // The open is queued on the provider instead of running now.
        this.deferredProvider.addListener(new OpenSessionTask(str, timestamp, sessionMetadata));
    }
}
