package app.download2;

import android.util.Log;

import app.media.MediaItem;
import app.state.EmptyList;
import app.state.EmptyPosts;
import app.state.ListLoaded;
import app.state.MediaLoaded;
import app.state.NotFound;
import app.state.PostsLoaded;

import java.util.List;

import kotlin.Unit;

/**
 * Collector shared by four flows. kind picks the target state and how empty or null values are
 * reported.
 */
public final class ProfileListCollector implements xa.g_2 {
    public final int kind;
    public final InstagramViewModel viewModel;

    public ProfileListCollector(InstagramViewModel downloadViewModel, int i) {
        this.kind = i;
        this.viewModel = downloadViewModel;
    }

    /**
     * obj is cast per kind, and a mismatched type throws ClassCastException. This never suspends
     * and always returns Unit.
     */
    @Override
    public final Object c(Object obj, Z9.a_2 continuation) {
        InstagramViewModel downloadViewModel = this.viewModel;
        Unit unit = Unit.a;
        switch (this.kind) {
            case 0:
                // A null list throws NullPointerException at isEmpty. Only kind 1 accepts null.
                List list = (List) obj;
                // Concatenation calls toString on the whole list, including every element.
                Log.i("single_prof", "came in viewmodel with " + list);
                boolean isEmpty = list.isEmpty();
                xa.D_2 eventCollector = downloadViewModel.downloadState;
                if (isEmpty) {
                    EmptyList emptyList = EmptyList.INSTANCE;
                    eventCollector.getClass();
                    eventCollector.i(null, emptyList);
                } else {
                    ListLoaded listLoaded = new ListLoaded(list);
                    eventCollector.getClass();
                    eventCollector.i(null, listLoaded);
                }
                return unit;
            case 1:
                MediaItem mediaItem = (MediaItem) obj;
                // A null item is reported as NotFound, not as an error.
                if (mediaItem != null) {
                    xa.D_2 eventCollector2 = downloadViewModel.completeState;
                    MediaLoaded mediaLoaded = new MediaLoaded(mediaItem);
                    eventCollector2.getClass();
                    eventCollector2.i(null, mediaLoaded);
                    return unit;
                }
                xa.D_2 eventCollector3 = downloadViewModel.completeState;
                NotFound notFound = NotFound.INSTANCE;
                eventCollector3.getClass();
                eventCollector3.i(null, notFound);
                return unit;
            // Same empty and non-empty rule as kind 0, but on progressState.
            case 2:
                List list2 = (List) obj;
                if (list2.isEmpty()) {
                    xa.D_2 eventCollector4 = downloadViewModel.progressState;
                    EmptyList emptyList2 = EmptyList.INSTANCE;
                    eventCollector4.getClass();
                    eventCollector4.i(null, emptyList2);
                } else {
                    xa.D_2 eventCollector5 = downloadViewModel.progressState;
                    ListLoaded listLoaded2 = new ListLoaded(list2);
                    eventCollector5.getClass();
                    eventCollector5.i(null, listLoaded2);
                }
                return unit;
            // Every kind above 2 lands here on timeoutState, using EmptyPosts and PostsLoaded
            // rather than the list states.
            default:
                List list3 = (List) obj;
                if (list3.isEmpty()) {
                    xa.D_2 eventCollector6 = downloadViewModel.timeoutState;
                    EmptyPosts emptyPosts = EmptyPosts.INSTANCE;
                    eventCollector6.getClass();
                    eventCollector6.i(null, emptyPosts);
                } else {
                    xa.D_2 eventCollector7 = downloadViewModel.timeoutState;
                    PostsLoaded postsLoaded = new PostsLoaded(list3);
                    eventCollector7.getClass();
                    eventCollector7.i(null, postsLoaded);
                }
                return unit;
        }
    }
}
