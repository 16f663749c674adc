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

/**
 * Suspend lambda that maps each CompletePostInfo to exactly one DownloadedItem, keeping input
 * order. It never suspends, so the list is returned directly.
 */
public final class DownloadedItemsBuilder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List items;

    public DownloadedItemsBuilder(List list, Continuation continuation) {
        super(2, continuation);
        this.items = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new DownloadedItemsBuilder(items, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DownloadedItemsBuilder) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        DownloadedItem downloadedItem;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown before any item is built.
        ResultKt.throwOnFailure(obj);
        ArrayList arrayList = new ArrayList();
        for (CompletePostInfo completePostInfo : (List<CompletePostInfo>) this.items) {
            Post post = completePostInfo.getPost();
            List<MediaItem> list = completePostInfo.getMediaItems();
            // Only the first media item supplies id, URL, type and file path (the thumbnail is the
            // post's); the others only count toward size.
            if (!list.isEmpty()) {
                String mediaUrl = list.get(0).getMediaUrl();
                // A missing URL is stored as an empty string, never null.
                if (mediaUrl == null) {
                    mediaUrl = "";
                }
                boolean isMultiple = list.size() > 1;
                String thumbnailUrl = post.getThumbnailUrl();
                int size = list.size();
                // Two or more items are typed MULTI whatever the first item's own type; e.g. 3
                // items give MULTI with size 3.
                MediaType mediaType = list.size() > 1 ? MediaType.MULTI : list.get(0).getMediaType();
                String filePath = list.get(0).getFilePath();
                downloadedItem = new DownloadedItem(post.getId(), list.get(0).getMediaId(), post.getProfileName(), post.getProfileId(), post.getProfilePic(), isMultiple, post.getPostUrl(), filePath, size, mediaType, mediaUrl, post.isDownloaded(), post.getProgress(), post.getDownloadId(), thumbnailUrl);
            } else {
                // Posts without media still get an entry, with empty media fields
                downloadedItem = new DownloadedItem(post.getId(), "", post.getProfileName(), post.getProfileId(), post.getProfilePic(), list.size() > 1, post.getPostUrl(), "", list.size(), list.size() > 1 ? MediaType.MULTI : MediaType.VIDEO, "", post.isDownloaded(), post.getProgress(), post.getDownloadId(), post.getThumbnailUrl());
            }
            // Posts with no media still add an entry: size 0, not multiple, type VIDEO.
            arrayList.add(downloadedItem);
        }
        return arrayList;
    }
}
