/*
 * Holds the state of BatchDownloadWorker.doWork while that coroutine is suspended. The public
 * fields keep the worker's locals from one resumption to the next, and coroutineLabel records
 * which step to resume at. On resumption, invokeSuspend stores the incoming value, marks the label
 * and calls doWork again with this same object, so doWork continues from the saved fields.
 */
package app.download.tasks;

import android.app.PendingIntent;

import com.solrinia.instagramdownloader.services.BatchDownloadWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Coroutine continuation holder for BatchDownloadWorker.doWork
public final class BatchDownloadContinuation extends ContinuationImpl {
    /**
     * (int) Integer.MIN_VALUE is 0x80000000, which is only the sign bit, so OR-ing it in never
     * disturbs the low 31 bits that hold the step number.
     */
    static final int COROUTINE_LABEL_MASK = (int) Integer.MIN_VALUE;

    public Object result;

    public int coroutineLabel;
    public final BatchDownloadWorker worker;

    // Worker state
    public String url;
    public int index;
    public long startTime;
    public BatchDownloadWorker batchWorker;
    public String mediaType;
    public long elapsedTime;
    public boolean cancelled;
    public String userName;
    public String shortcode;
    public String caption;
    public int progress;
    public String fileName;
    public String filePath;
    public String channelId;
    public PendingIntent pendingIntent;
    public String message;

    public BatchDownloadContinuation(BatchDownloadWorker worker, Continuation completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // For example, label 3 becomes 0x80000003: the step survives in the low bits, and the set
        // sign bit tells doWork that this object is being resumed.
        this.coroutineLabel |= COROUTINE_LABEL_MASK;
        return worker.doWork(this);
    }
}
