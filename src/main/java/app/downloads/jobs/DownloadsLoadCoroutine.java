/*
 * Runs a suspend lambda that loads the downloads list by calling fragment.loadItems with the
 * stored activity. invoke builds a fresh coroutine through create, then runs invokeSuspend
 * straight away with Unit, which calls loadItems once and returns Unit without suspending.
 */
package app.downloads.jobs;

import androidx.fragment.app.FragmentActivity;

import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class DownloadsLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final DownloadsFragment fragment;
    public final FragmentActivity activity;

    public DownloadsLoadCoroutine(DownloadsFragment fragment, FragmentActivity activity, Continuation continuation) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, continuation);
        this.fragment = fragment;
        this.activity = activity;
    }

    public final Continuation create(Object value, Continuation continuation)
    {
        // The value argument is ignored; the new instance gets the same fragment and activity.
        return new DownloadsLoadCoroutine(this.fragment, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a fresh instance through create and runs it immediately. The receiving
        // instance only carries fragment and activity.
        DownloadsLoadCoroutine downloadsLoadCoroutine = (DownloadsLoadCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        downloadsLoadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the exception if result holds a failure, so loadItems is not reached in that
        // case.
        ResultKt.throwOnFailure(result);
        this.fragment.loadItems(this.activity);
        return Unit.INSTANCE;
    }
}
