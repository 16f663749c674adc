package app.download;

// Saved state for resuming InstagramViewModel.findPost.
public final class LoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final InstagramViewModel owner;

    public LoadContinuation(InstagramViewModel downloadViewModel, kotlin.coroutines.Continuation continuationImpl) {
        super(continuationImpl);
        this.owner = downloadViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks the call as a resume. findPost then uses the stored
        // result, not the null argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.findPost(null, this);
    }
}
