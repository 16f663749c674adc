package app.download;

import android.util.Log;

import app.media.MediaItem;
import app.state.DownloadStateSuccess;
import app.state.DownloadStatus;
import app.state.MediaLoaded;
import app.state.NotFound;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import state.ItemsLoaded;
import state.NavEvent;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Collector shared by four flows. kind picks the target state and how empty or null values are
 * reported.
 */
public final class ProfileListCollector implements FlowCollector<Object> {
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
    public final Object emit(Object obj, Continuation<? super Unit> continuation) {
        InstagramViewModel downloadViewModel = this.viewModel;
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // A null list throws NullPointerException at isEmpty. Only kind 1 accepts null.
                List list = (List) obj;
                // Concatenation calls toString on the whole list, including every element.
                Log.i("single_prof", "came in viewmodel with " + list);
                boolean isEmpty = list.isEmpty();
                MutableStateFlow<Object> eventCollector = downloadViewModel.downloadState;
                if (isEmpty) {
                    DownloadStatus emptyList = DownloadStatus.EMPTY;
                    eventCollector.getClass();
                    eventCollector.setValue(emptyList);
                } else {
                    DownloadStateSuccess listLoaded = new DownloadStateSuccess(list);
                    eventCollector.getClass();
                    eventCollector.setValue(listLoaded);
                }
                return unit;
            case 1:
                MediaItem mediaItem = (MediaItem) obj;
                // A null item is reported as NotFound, not as an error.
                if (mediaItem != null) {
                    MutableStateFlow<Object> eventCollector2 = downloadViewModel.completeState;
                    MediaLoaded mediaLoaded = new MediaLoaded(mediaItem);
                    eventCollector2.getClass();
                    eventCollector2.setValue(mediaLoaded);
                    return unit;
                }
                MutableStateFlow<Object> eventCollector3 = downloadViewModel.completeState;
                NotFound notFound = NotFound.INSTANCE;
                eventCollector3.getClass();
                eventCollector3.setValue(notFound);
                return unit;
            // Same empty and non-empty rule as kind 0, but on progressState.
            case 2:
                List list2 = (List) obj;
                if (list2.isEmpty()) {
                    MutableStateFlow<Object> eventCollector4 = downloadViewModel.progressState;
                    DownloadStatus emptyList2 = DownloadStatus.EMPTY;
                    eventCollector4.getClass();
                    eventCollector4.setValue(emptyList2);
                } else {
                    MutableStateFlow<Object> eventCollector5 = downloadViewModel.progressState;
                    DownloadStateSuccess listLoaded2 = new DownloadStateSuccess(list2);
                    eventCollector5.getClass();
                    eventCollector5.setValue(listLoaded2);
                }
                return unit;
            // Every kind above 2 lands here on timeoutState (the recently visited screen): nothing
            // left leads back to the main screen, else the profiles are listed.
            default:
                List list3 = (List) obj;
                if (list3.isEmpty()) {
                    MutableStateFlow<Object> eventCollector6 = downloadViewModel.timeoutState;
                    NavEvent emptyPosts = NavEvent.NavigateToMain;
                    eventCollector6.getClass();
                    eventCollector6.setValue(emptyPosts);
                } else {
                    MutableStateFlow<Object> eventCollector7 = downloadViewModel.timeoutState;
                    ItemsLoaded postsLoaded = new ItemsLoaded(list3);
                    eventCollector7.getClass();
                    eventCollector7.setValue(postsLoaded);
                }
                return unit;
        }
    }
}
