/*
 * Routes each value a flow emits into exactly one of the view model's state flows, picked by the
 * kind set at construction. Kinds 0 and 2 take a list and set downloadState or progressState to
 * DownloadStatus.EMPTY when it is empty, else wrap it in DownloadStateSuccess. Kind 1 takes a
 * MediaItem that may be null and sets completeState to MediaLoaded or NotFound. Any other kind
 * sets timeoutState to NavigateToMain or ItemsLoaded.
 */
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

public final class ProfileListCollector implements FlowCollector<Object> {
    /**
     * Any int outside 0 to 2, negative values included, takes the default branch in emit.
     */
    public final int kind;
    public final InstagramViewModel viewModel;

    public ProfileListCollector(InstagramViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    /**
     * value is cast per kind, and a mismatched type throws ClassCastException. This never suspends
     * and always returns Unit.
     */
    @Override
    public final Object emit(Object value, Continuation<? super Unit> continuation) {
        InstagramViewModel downloadViewModel = this.viewModel;
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                List list = (List) value;
                Log.i("single_prof", "came in viewmodel with " + list);
                // An empty list becomes EMPTY, so observers never see a DownloadStateSuccess
                // holding no items.
                boolean isEmpty = list.isEmpty();
                MutableStateFlow<Object> downloadState = downloadViewModel.downloadState;
                if (isEmpty) {
                    DownloadStatus emptyList = DownloadStatus.EMPTY;
                    // getClass() only forces a null check: it throws NullPointerException if the
                    // flow field is null, before setValue runs.
                    downloadState.getClass();
                    downloadState.setValue(emptyList);
                } else {
                    DownloadStateSuccess listLoaded = new DownloadStateSuccess(list);
                    downloadState.getClass();
                    downloadState.setValue(listLoaded);
                }
                return unit;
            case 1:
                MediaItem mediaItem = (MediaItem) value;
                // A null item is the not-found case; casting null to MediaItem does not throw, so
                // the null value reaches this check.
                if (mediaItem != null) {
                    MutableStateFlow<Object> completeState = downloadViewModel.completeState;
                    MediaLoaded mediaLoaded = new MediaLoaded(mediaItem);
                    completeState.getClass();
                    completeState.setValue(mediaLoaded);
                    return unit;
                }
                MutableStateFlow<Object> completeState = downloadViewModel.completeState;
                NotFound notFound = NotFound.INSTANCE;
                completeState.getClass();
                completeState.setValue(notFound);
                return unit;
            // Example: an empty list sets progressState to DownloadStatus.EMPTY, and a two-item
            // list sets DownloadStateSuccess holding those same two items.
            case 2:
                List list2 = (List) value;
                if (list2.isEmpty()) {
                    MutableStateFlow<Object> progressState = downloadViewModel.progressState;
                    DownloadStatus emptyList2 = DownloadStatus.EMPTY;
                    progressState.getClass();
                    progressState.setValue(emptyList2);
                } else {
                    MutableStateFlow<Object> progressState = downloadViewModel.progressState;
                    DownloadStateSuccess listLoaded2 = new DownloadStateSuccess(list2);
                    progressState.getClass();
                    progressState.setValue(listLoaded2);
                }
                return unit;
            // Every kind above 2 lands here on timeoutState (the recently visited screen): nothing
            // left leads back to the main screen, else the profiles are listed.
            default:
                List list3 = (List) value;
                // Each call overwrites the flow's previous value.
                if (list3.isEmpty()) {
                    MutableStateFlow<Object> timeoutState = downloadViewModel.timeoutState;
                    NavEvent emptyPosts = NavEvent.NavigateToMain;
                    timeoutState.getClass();
                    timeoutState.setValue(emptyPosts);
                } else {
                    MutableStateFlow<Object> timeoutState = downloadViewModel.timeoutState;
                    ItemsLoaded postsLoaded = new ItemsLoaded(list3);
                    timeoutState.getClass();
                    timeoutState.setValue(postsLoaded);
                }
                return unit;
        }
    }
}
