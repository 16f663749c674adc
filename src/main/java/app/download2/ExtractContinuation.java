package app.download2;

// Saved state for resuming DownloadViewModel.extractVideo.
public final class ExtractContinuation extends ba.c_2 {
    public DownloadViewModel L$0;
    public String L$1;
    public String L$2;
    public String L$3;
    public Object result;
    public int label;
    public final DownloadViewModel owner;

    public ExtractContinuation(DownloadViewModel downloadViewModel, ba.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = downloadViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the next extractVideo call as a resume of this frame. It is
        // not a fresh call.
        this.label |= Integer.MIN_VALUE;
        // On resume the values come from the saved L$ fields, so the null arguments are not used.
        return this.owner.extractVideo(null, null, null, null, this);
    }
}
