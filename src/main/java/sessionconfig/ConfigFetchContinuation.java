package sessionconfig;

import coroutineimpl.ContinuationImpl;

import fetchstate.FetchState;

/**
 * Holds the state fetchConfig keeps across suspension points.
 */
public final class ConfigFetchContinuation extends ContinuationImpl {
    public Object L$0;
    public FetchState L$2;
    public Object L$1;
    public int label;
    public final ConfigFetcher this$0;

    public ConfigFetchContinuation(ConfigFetcher configFetcher, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = configFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$1 = obj;
        // Sets the sign bit of label, then re-enters fetchConfig with this same continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchConfig(this);
    }
}
