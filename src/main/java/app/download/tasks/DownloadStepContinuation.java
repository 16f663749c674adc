/*
 * Carries the state of DownloaderWorkerr.notifyCompletion across suspension points: request, url,
 * fileName and the worker reference, plus coroutineLabel for the step. invokeSuspend records the
 * resume value, sets the label's sign bit and re-enters notifyCompletion.
 */
package app.download.tasks;

import com.solrinia.instagramdownloader.services.DownloaderWorkerr;

import refs.ValueRef;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Coroutine continuation holder for DownloaderWorkerr.notifyCompletion
public final class DownloadStepContinuation extends ContinuationImpl {
    public Object result;

    public final DownloaderWorkerr worker;
    public int coroutineLabel;

    public ValueRef request;
    public DownloaderWorkerr downloadWorker;
    public String url;
    public String fileName;

    public DownloadStepContinuation(DownloaderWorkerr worker, Continuation completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.coroutineLabel |= Integer.MIN_VALUE;
        // The thirteen arguments before this one are all null or false, so on resumption only
        // state saved on this object reaches the call.
        return worker.notifyCompletion(null, null, null, false, null, null, null, null, null, null, null, null, null, this);
    }
}
