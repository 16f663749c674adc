/*
 * Coroutine body that adds one DownloadedItem's downloaded and total byte counts, as known to the
 * FileDownloader library, into two shared LongRef cells. The cells are only added to, never reset,
 * so running it once per item sums the counts across items, and the cells' starting values carry
 * into that sum. create makes a new instance over the same item and cells. invoke runs it at once
 * without suspending.
 */
package app.adapter;

import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import com.liulishuo.filedownloader.BaseDownloadTask.IRunningTask;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloadServiceProxy;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.internal.Ref.LongRef;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DownloadSizeUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DownloadedItem item;
    public final LongRef sofarBytes;
    public final LongRef totalBytes;

    public DownloadSizeUpdater(DownloadedItem downloadedItem, LongRef sofarRef, LongRef totalRef, Continuation continuation) {
        super(2, continuation);
        this.item = downloadedItem;
        this.sofarBytes = sofarRef;
        this.totalBytes = totalRef;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        DownloadedItem downloadedItem = this.item;
        LongRef sofarRef = this.sofarBytes;
        return new DownloadSizeUpdater(downloadedItem, sofarRef, this.totalBytes, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DownloadSizeUpdater) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        DownloadedItem item = this.item;
        // A running task reports its own counters; otherwise the download service is asked.
        int downloadId = Integer.parseInt(item.getDownloadId());
        IRunningTask runningTask = FileDownloadList.getImpl().get(downloadId);
        long downloaded = runningTask == null ? FileDownloadServiceProxy.getImpl().getSofar(downloadId) : runningTask.getOrigin().getLargeFileSoFarBytes();
        // The id is parsed and looked up again for the total. A task can start or finish between
        // the two lookups, so the two counts may come from different sources.
        int sizeDownloadId = Integer.parseInt(item.getDownloadId());
        IRunningTask sizeTask = FileDownloadList.getImpl().get(sizeDownloadId);
        long fileSize = sizeTask == null ? FileDownloadServiceProxy.getImpl().getTotal(sizeDownloadId) : sizeTask.getOrigin().getLargeFileTotalBytes();
        // Adding rather than assigning lets several items feed one total. For example, items at
        // 300 of 1000 and 50 of 500 bytes, starting from zero, leave the cells at 350 and 1500.
        this.sofarBytes.element += downloaded;
        this.totalBytes.element += fileSize;
        return Unit.INSTANCE;
    }
}
