package app.download;

// Saved state for resuming InstagramViewModel.loadFullProfile.
public final class LoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final InstagramViewModel owner;

    public LoadContinuation(InstagramViewModel downloadViewModel, kotlin.coroutines.Continuation continuationImpl) {
        super(continuationImpl);
        this.owner = downloadViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the call as a resume. loadFullProfile then uses the stored
        // result, not the null argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.findPost(null, this);
    }
}
