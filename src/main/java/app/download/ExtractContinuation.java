package app.download;

// Saved state for resuming InstagramViewModel.fetchNextPage.
public final class ExtractContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public InstagramViewModel L$0;
    public String L$1;
    public String L$2;
    public String L$3;
    public Object result;
    public int label;
    public final InstagramViewModel owner;

    public ExtractContinuation(InstagramViewModel downloadViewModel, kotlin.coroutines.Continuation continuationImpl) {
        super(continuationImpl);
        this.owner = downloadViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks the next fetchNextPage call as a resume of this frame. It is
        // not a fresh call.
        this.label |= Integer.MIN_VALUE;
        // On resume the values come from the saved L$ fields, so the null arguments are not used.
        return this.owner.fetchNextPage(null, null, null, null, this);
    }
}
