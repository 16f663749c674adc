/*
 * Coroutine body that never suspends. It takes the edge chosen by targetEdge from the captured
 * timeline media, reads that post's id, owner and first caption, and packs them with the captured
 * thumbnail URL, item list and extra string into one VideoApiData stored on the view model. The
 * post id is read from the static NavigationUtils.currentValue, so it holds whatever that field
 * contains when the body runs, not when the builder was made.
 */
package app.download;

import app.navigation.NavigationUtils;

import com.solrinia.instagramdownloader.utils.VideoApiData;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import instagram.Edge;
import instagram.EdgeOwnerToTimelineMedia;
import instagram.EdgeX;

public final class CarouselVideoDataBuilder extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final InstagramViewModel viewModel;
    public final EdgeOwnerToTimelineMedia media;
    public final String thumbUrl;
    public final ArrayList items;
    public final String extra;

    public CarouselVideoDataBuilder(InstagramViewModel viewModel, EdgeOwnerToTimelineMedia media, String thumbUrl, ArrayList items, String extra, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.media = media;
        this.thumbUrl = thumbUrl;
        this.items = items;
        this.extra = extra;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        return new CarouselVideoDataBuilder(this.viewModel, this.media, this.thumbUrl, this.items, this.extra, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke builds a fresh copy for the given continuation and runs its body at once with
        // Unit as the incoming result.
        return ((CarouselVideoDataBuilder) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown here, before any edge is read or any state changes.
        ResultKt.throwOnFailure(result);
        EdgeOwnerToTimelineMedia edgeOwnerToTimelineMedia = this.media;
        Edge edge = navigation.NavigationUtils.targetEdge(edgeOwnerToTimelineMedia);
        // Example: node id "123" gives the title "123_instagram".
        String title = edge.getNode().getId() + "_instagram";
        String id = edge.getNode().getOwner().getId();
        String username = edge.getNode().getOwner().getUsername();
        String postId = NavigationUtils.currentValue;
        java.util.List captions = edge.getNode().getEdge_media_to_caption().getEdges();
        // Only the first caption edge is read. An empty caption list and a null text both end as
        // the empty string below.
        String text = captions.isEmpty() ? null : ((EdgeX) captions.get(0)).getNode().getText();
        if (text == null) {
            text = "";
        }
        VideoApiData videoApiData = new VideoApiData("success", "instagram", "instagram", title, this.thumbUrl, "", "", this.items, true, id, username, postId, this.extra, "", text, "", false);
        InstagramViewModel downloadViewModel = this.viewModel;
        // This replaces any earlier videoData, so the last builder to run wins.
        downloadViewModel.setVideoData(videoApiData);
        return Unit.INSTANCE;
    }
}
