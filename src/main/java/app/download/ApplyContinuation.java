package app.download;

// Saved state for resuming InstagramViewModel.findUserPost.
public final class ApplyContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final InstagramViewModel owner;

    public ApplyContinuation(InstagramViewModel downloadViewModel, kotlin.coroutines.Continuation continuationImpl) {
        super(continuationImpl);
        this.owner = downloadViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Setting the sign bit marks the call as a resume. findUserPost then uses the stored
        // result, not the null arguments.
        return this.owner.findUserPost(null, null, this);
    }
}
