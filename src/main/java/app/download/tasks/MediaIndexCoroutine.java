/*
 * Finishes one download on a coroutine. It reads the DownloadingFile row for mediaId, applies a
 * DownloadingFileChange to it, inserts a DownloadedFile copied from its fields, and broadcasts a
 * media scan of its path. invokeSuspend has no suspension point, so invoke runs it straight
 * through on a fresh instance from create. If the lookup finds no row, nothing is written, nothing
 * is broadcast and onDone is not called.
 */
package app.download.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solrinia.instagramdownloader.services.NotificationWorkerClass;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import navigation.NavigationUtils;

import app.posts.query.DownloadedFileDao;
import app.posts.query.DownloadDao;
import app.posts.query.DownloadingFileChange;

import app.media.DownloadedFile;
import app.media.DownloadingFile;

import app.actions.MultiActionLambda;

import lookup.LookupCallable;

import util.RoomTransactions;

// Looks up the downloading record for mediaId, stores it as a downloaded file,
// asks the media scanner to index the file, then runs onDone
public final class MediaIndexCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NotificationWorkerClass worker;
    public final String mediaId;
    public final Function0 onDone;

    public MediaIndexCoroutine(NotificationWorkerClass worker, String mediaId, Function0 onDone, Continuation continuation) {
        super(2, continuation);
        this.worker = worker;
        this.mediaId = mediaId;
        this.onDone = onDone;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failed Result, before any database work
        // starts.
        ResultKt.throwOnFailure($result);

        NotificationWorkerClass owner = this.worker;
        DownloadDao downloadDao = NavigationUtils.getDatabase(owner.getApplicationContext()).downloadDao();
        // String.valueOf turns a null mediaId into the four-letter text "null", so the lookup runs
        // with that string instead of throwing.
        String id = String.valueOf(this.mediaId);
        LookupCallable lookupCallable = new LookupCallable(id, 2);
        // The untyped result is cast to DownloadingFile; a null result skips every later step.
        DownloadingFile downloadingFile = (DownloadingFile) RoomTransactions.perform(
                downloadDao.database, true, false, lookupCallable
        );

        if (downloadingFile != null) {
            Context context = owner.getApplicationContext();
            DownloadDao downloadDao2 = NavigationUtils.getDatabase(context).downloadDao();
            // The change runs in its own transaction before the DownloadedFile insert, so the two
            // writes are not atomic together.
            DownloadingFileChange insertChange = new DownloadingFileChange(downloadDao2, downloadingFile, 1);
            RoomTransactions.perform(downloadDao2.database, false, true, insertChange);

            DownloadedFileDao downloadedFileDao = NavigationUtils.getDatabase(context).downloadedFileDao();
            // isMp3 decides only which title is stored (an mp3 download's title ends in .mp3).
            boolean isMp3 = StringsKt.contains(String.valueOf(downloadingFile.getQuality()), "mp3", true);
            String title = downloadingFile.getTitle();
            // Example: quality "MP3 128" and title "clip.mp4" give "clip.mp3". The quality match
            // ignores case but the replace does not, so "CLIP.MP4" would stay unchanged.
            String adaptedTitle = isMp3
                    ? StringsKt.replace(String.valueOf(title), ".mp4", ".mp3", false)
                    : title;
            DownloadedFile[] downloadedFiles = new DownloadedFile[1];
            // filepath is kept raw and wrapped in String.valueOf both where it is stored and where
            // it is scanned, so a null path becomes the text "null" in both places.
            String filepath = downloadingFile.getFilepath();
            // uid 0 lets Room assign the DownloadedFile row's id; the other values are the downloading row's.
            downloadedFiles[0] = new DownloadedFile(
                    0,
                    adaptedTitle,
                    downloadingFile.getUrl(),
                    downloadingFile.getBaseurl(),
                    downloadingFile.getPicUrl(),
                    downloadingFile.getFileName(),
                    downloadingFile.getQuality(),
                    String.valueOf(filepath)
            );
            MultiActionLambda insertDownloaded = new MultiActionLambda(2, downloadedFileDao, downloadedFiles);
            RoomTransactions.perform(downloadedFileDao.database, false, true, insertDownloaded);

            Context applicationContext = owner.getApplicationContext();
            Uri uri = Uri.fromFile(new File(String.valueOf(filepath)));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            applicationContext.sendBroadcast(intent);
            // The broadcast is asynchronous, so onDone can run before the scanner has processed
            // the file.
            this.onDone.invoke();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Copies the three captured values into a new instance bound to completion; value is
        // ignored.
        return new MediaIndexCoroutine(worker, mediaId, onDone, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Unit.INSTANCE is a successful resume value, so throwOnFailure passes and the body runs
        // once.
        return ((MediaIndexCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
