package app.download2;

// Saved state for resuming InstagramViewModel.loadFullProfile.
public final class LoadContinuation extends ba.c_2 {
    public Object result;
    public int label;
    public final InstagramViewModel owner;

    public LoadContinuation(InstagramViewModel downloadViewModel, ba.c_2 continuationImpl) {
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
