/*
 * Coroutine body that turns a list of CompletePostInfo records into DownloadedItem entries, one
 * per post and in input order. The list is captured at construction and handed on by create, so
 * each launch reads that same list. invokeSuspend never suspends and returns a new ArrayList.
 */
package app.download;

import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem;

import app.media.CompletePostInfo;
import app.media.MediaItem;
import app.media.MediaType;
import app.media.Post;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DownloadedItemsBuilder extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Elements must be CompletePostInfo; the cast is only checked when the body iterates, so a
     * wrong element fails at that point.
     */
    public final List items;

    public DownloadedItemsBuilder(List items, Continuation continuation) {
        super(2, continuation);
        this.items = items;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        return new DownloadedItemsBuilder(items, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DownloadedItemsBuilder) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        DownloadedItem downloadedItem;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ArrayList downloadedItems = new ArrayList();
        for (CompletePostInfo completePostInfo : (List<CompletePostInfo>) this.items) {
            Post post = completePostInfo.getPost();
            List<MediaItem> mediaItems = completePostInfo.getMediaItems();
            // Only the first media item supplies id, URL, type and file path (the thumbnail is the
            // post's); the others only count toward size.
            if (!mediaItems.isEmpty()) {
                String mediaUrl = mediaItems.get(0).getMediaUrl();
                // A null first URL is stored as an empty string, as in the no-media branch.
                if (mediaUrl == null) {
                    mediaUrl = "";
                }
                // Example: three items give isMultiple true, size 3 and type MULTI, with id, URL
                // and path taken from item 0; one item gives false, 1 and that item's own type.
                boolean isMultiple = mediaItems.size() > 1;
                String thumbnailUrl = post.getThumbnailUrl();
                int size = mediaItems.size();
                MediaType mediaType = mediaItems.size() > 1 ? MediaType.MULTI : mediaItems.get(0).getMediaType();
                String filePath = mediaItems.get(0).getFilePath();
                // The post supplies id, profile data, post URL, download flag, progress, download
                // id and thumbnail in both branches; an empty list gives size 0, isMultiple false
                // and type VIDEO.
                downloadedItem = new DownloadedItem(post.getId(), mediaItems.get(0).getMediaId(), post.getProfileName(), post.getProfileId(), post.getProfilePic(), isMultiple, post.getPostUrl(), filePath, size, mediaType, mediaUrl, post.isDownloaded(), post.getProgress(), post.getDownloadId(), thumbnailUrl);
            } else {
                // Posts without media still get an entry, with empty media fields
                downloadedItem = new DownloadedItem(post.getId(), "", post.getProfileName(), post.getProfileId(), post.getProfilePic(), mediaItems.size() > 1, post.getPostUrl(), "", mediaItems.size(), mediaItems.size() > 1 ? MediaType.MULTI : MediaType.VIDEO, "", post.isDownloaded(), post.getProgress(), post.getDownloadId(), post.getThumbnailUrl());
            }
            // Exactly one entry is added per input post, so the result has the same size as the
            // input.
            downloadedItems.add(downloadedItem);
        }
        return downloadedItems;
    }
}
