package sessionconfig;

import coroutineimpl.ContinuationImpl;

/**
 * On resumption it stores the result and re-enters load with both leading arguments null.
 */
public final class SessionSettingsLoadContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PostDao this$0;

    public SessionSettingsLoadContinuation(PostDao postDao, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = postDao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.load(null, null, this);
    }
}
