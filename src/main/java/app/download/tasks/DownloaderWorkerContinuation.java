/*
 * Preserves the locals of DownloaderWorkerr.doWork across suspension points. These include media
 * identifiers, URLs, file name and path, timing values, an attempt count and an error message,
 * together with coroutineLabel for the step. invokeSuspend stores the value the coroutine resumes
 * with, sets the label's sign bit and calls doWork again with this same object.
 */
package app.download.tasks;

import com.solrinia.instagramdownloader.services.DownloaderWorkerr;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Coroutine continuation holder for DownloaderWorkerr.doWork
public final class DownloaderWorkerContinuation extends ContinuationImpl {
    public Object result;

    public final DownloaderWorkerr worker;
    public int coroutineLabel;

    // Worker state
    public String userName;
    public int attempt;
    public DownloaderWorkerr downloadWorker;
    public String mediaType;
    public String shortcode;
    public String url;
    public String mediaId;
    public boolean isVideo;
    public long startTime;
    public String caption;
    public String fileName;
    public String pageUrl;
    public String quality;
    public String thumbnailUrl;
    public Object data;
    public long endTime;
    public byte flags;
    public String filePath;
    public int index;
    public String errorMessage;

    public DownloaderWorkerContinuation(DownloaderWorkerr worker, Continuation completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // For example, label 2 becomes 0x80000002; the step number stays in the low 31 bits.
        this.coroutineLabel |= Integer.MIN_VALUE;
        return worker.doWork(this);
    }
}
