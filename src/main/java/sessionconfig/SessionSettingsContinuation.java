package sessionconfig;

import coroutineimpl.ContinuationImpl;

/**
 * Holds the state loadSettings keeps across suspension points.
 */
public final class SessionSettingsContinuation extends ContinuationImpl {
    public SessionSettings L$0;
    public Object L$1;
    public int label;
    public final SessionSettings this$0;

    public SessionSettingsContinuation(SessionSettings sessionSettings, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = sessionSettings;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$1 = obj;
        // Sets the sign bit of label, then re-enters loadSettings with this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadSettings(this);
    }
}
