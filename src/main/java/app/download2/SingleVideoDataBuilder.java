package app.download2;

import app.navigation.NavigationUtils;
import app.util.StringConcat;

import com.solrinia.instagramdownloader.utils.VideoApiData;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import unnamed.Edge;
import unnamed.EdgeOwnerToTimelineMedia;
import unnamed.EdgeX;

/**
 * Coroutine body that never suspends. It builds one VideoApiData from the first edge of media and
 * stores it on the view model.
 */
public final class SingleVideoDataBuilder extends ba.i_2 implements Function2 {
    public final DownloadViewModel viewModel;
    public final EdgeOwnerToTimelineMedia media;
    public final String thumbUrl;
    public final List items;
    public final String extra;

    public SingleVideoDataBuilder(DownloadViewModel viewModel, EdgeOwnerToTimelineMedia media, String thumbUrl, List items, String extra, Z9.a_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.media = media;
        this.thumbUrl = thumbUrl;
        this.items = items;
        this.extra = extra;
    }

    @Override
    public final Z9.a_2 create(Object obj, Z9.a_2 continuation) {
        // Each start gets a new instance with the same captured values and the given continuation.
        return new SingleVideoDataBuilder(this.viewModel, this.media, this.thumbUrl, this.items, this.extra, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SingleVideoDataBuilder) create((ua.E_2) obj, (Z9.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        aa.a_2 coroutineSingletons = aa.a_2.COROUTINE_SUSPENDED;
        ResultKt.a(obj);
        EdgeOwnerToTimelineMedia edgeOwnerToTimelineMedia = this.media;
        // Only edge 0 is read here and below. An empty edge list, or a post with no caption edge,
        // throws IndexOutOfBoundsException. Example: id "123" becomes "123_instagram".
        String strConcat = StringConcat.concat(((Edge) edgeOwnerToTimelineMedia.getEdges().get(0)).getNode().getId(), "_instagram");
        String id = ((Edge) edgeOwnerToTimelineMedia.getEdges().get(0)).getNode().getOwner().getId();
        String username = ((Edge) edgeOwnerToTimelineMedia.getEdges().get(0)).getNode().getOwner().getUsername();
        String str = NavigationUtils.currentValue;
        String text = ((EdgeX) ((Edge) edgeOwnerToTimelineMedia.getEdges().get(0)).getNode().getEdge_media_to_caption().getEdges().get(0)).getNode().getText();
        // A null caption becomes an empty string, so the text field is never null.
        if (text == null) {
            text = "";
        }
        VideoApiData videoApiData = new VideoApiData("success", "instagram", "instagram", strConcat, this.thumbUrl, "", "", this.items, false, id, username, str, this.extra, null, text, null, false, 106752, null);
        DownloadViewModel downloadViewModel = this.viewModel;
        // Overwrites any earlier videoData. The last builder to run wins.
        downloadViewModel.videoData = videoApiData;
        return Unit.a;
    }
}
