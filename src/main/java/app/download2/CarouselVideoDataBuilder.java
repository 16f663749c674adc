package app.download2;

import app.navigation.NavigationUtils;
import app.util.StringConcat;

import com.solrinia.instagramdownloader.utils.VideoApiData;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import unnamed.Edge;
import unnamed.EdgeOwnerToTimelineMedia;
import unnamed.EdgeX;

public final class CarouselVideoDataBuilder extends ba.i_2 implements Function2 {
    public final DownloadViewModel viewModel;
    public final EdgeOwnerToTimelineMedia media;
    public final String thumbUrl;
    public final ArrayList items;
    public final String extra;

    public CarouselVideoDataBuilder(DownloadViewModel viewModel, EdgeOwnerToTimelineMedia media, String thumbUrl, ArrayList items, String extra, Z9.a_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.media = media;
        this.thumbUrl = thumbUrl;
        this.items = items;
        this.extra = extra;
    }

    @Override
    public final Z9.a_2 create(Object obj, Z9.a_2 continuation) {
        return new CarouselVideoDataBuilder(this.viewModel, this.media, this.thumbUrl, this.items, this.extra, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CarouselVideoDataBuilder) create((ua.E_2) obj, (Z9.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        aa.a_2 coroutineSingletons = aa.a_2.COROUTINE_SUSPENDED;
        ResultKt.a(obj);
        EdgeOwnerToTimelineMedia edgeOwnerToTimelineMedia = this.media;
        String strConcat = StringConcat.concat(((Edge) edgeOwnerToTimelineMedia.getEdges().get(0)).getNode().getId(), "_instagram");
        String id = ((Edge) edgeOwnerToTimelineMedia.getEdges().get(0)).getNode().getOwner().getId();
        String username = ((Edge) edgeOwnerToTimelineMedia.getEdges().get(0)).getNode().getOwner().getUsername();
        String str = NavigationUtils.currentValue;
        String text = ((EdgeX) ((Edge) edgeOwnerToTimelineMedia.getEdges().get(0)).getNode().getEdge_media_to_caption().getEdges().get(0)).getNode().getText();
        if (text == null) {
            text = "";
        }
        VideoApiData videoApiData = new VideoApiData("success", "instagram", "instagram", strConcat, this.thumbUrl, "", "", this.items, false, id, username, str, this.extra, null, text, null, false, 106752, null);
        DownloadViewModel downloadViewModel = this.viewModel;
        downloadViewModel.videoData = videoApiData;
        return Unit.a;
    }
}
