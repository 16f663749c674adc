package app.download2;

// Saved state for resuming DownloadViewModel.loadFullProfile.
public final class LoadContinuation extends ba.c_2 {
    public Object result;
    public int label;
    public final DownloadViewModel owner;

    public LoadContinuation(DownloadViewModel downloadViewModel, ba.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = downloadViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the call as a resume. loadFullProfile then uses the stored
        // result, not the null argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadFullProfile(null, this);
    }
}
