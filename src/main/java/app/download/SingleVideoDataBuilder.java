package app.download;

import app.navigation.NavigationUtils;

import com.solrinia.instagramdownloader.utils.VideoApiData;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import instagram.Edge;
import instagram.EdgeOwnerToTimelineMedia;
import instagram.EdgeX;

/**
 * Coroutine body that never suspends. It builds one VideoApiData from the matched edge of media and
 * stores it on the view model.
 */
public final class SingleVideoDataBuilder extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final InstagramViewModel viewModel;
    public final EdgeOwnerToTimelineMedia media;
    public final String thumbUrl;
    public final List items;
    public final String extra;

    public SingleVideoDataBuilder(InstagramViewModel viewModel, EdgeOwnerToTimelineMedia media, String thumbUrl, List items, String extra, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.media = media;
        this.thumbUrl = thumbUrl;
        this.items = items;
        this.extra = extra;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        // Each start gets a new instance with the same captured values and the given continuation.
        return new SingleVideoDataBuilder(this.viewModel, this.media, this.thumbUrl, this.items, this.extra, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SingleVideoDataBuilder) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        EdgeOwnerToTimelineMedia edgeOwnerToTimelineMedia = this.media;
        Edge edge = navigation.NavigationUtils.targetEdge(edgeOwnerToTimelineMedia);
        // The matched post (id == targetPostId), else edge 0. A post with no caption edge gets an
        // empty caption. Example: id "123" becomes "123_instagram".
        String title = edge.getNode().getId() + "_instagram";
        String id = edge.getNode().getOwner().getId();
        String username = edge.getNode().getOwner().getUsername();
        String postId = NavigationUtils.currentValue;
        java.util.List captions = edge.getNode().getEdge_media_to_caption().getEdges();
        String text = captions.isEmpty() ? null : ((EdgeX) captions.get(0)).getNode().getText();
        // A null or missing caption becomes an empty string, so the text field is never null.
        if (text == null) {
            text = "";
        }
        VideoApiData videoApiData = new VideoApiData("success", "instagram", "instagram", title, this.thumbUrl, "", "", this.items, true, id, username, postId, this.extra, "", text, "", false);
        InstagramViewModel downloadViewModel = this.viewModel;
        // Overwrites any earlier videoData. The last builder to run wins.
        downloadViewModel.setVideoData(videoApiData);
        return Unit.INSTANCE;
    }
}
