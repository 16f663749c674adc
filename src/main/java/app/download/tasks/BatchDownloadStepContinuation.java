package app.download.tasks;

import com.solrinia.instagramdownloader.services.BatchDownloadWorker;

import suspending.BaseContinuation;

// Coroutine continuation holder for BatchDownloadWorker.touchDownloadFile
public final class BatchDownloadStepContinuation extends BaseContinuation {
    static final int COROUTINE_LABEL_MASK = (int) Integer.MIN_VALUE;

    public Object result;

    public int coroutineLabel;
    public final BatchDownloadWorker worker;

    public BatchDownloadStepContinuation(BatchDownloadWorker worker, BaseContinuation completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets only the sign bit, e.g. label 1 becomes 0x80000001, before touchDownloadFile is
        // re-entered.
        this.coroutineLabel |= COROUTINE_LABEL_MASK;
        // The first argument is null on re-entry; only this holder is passed through.
        return worker.touchDownloadFile(null, this);
    }
}
