/*
 * Coroutine body that copies a download's progress counters into a DownloadItemViewHolder's
 * circular indicator and its secondary text. It holds the two LongRef cells by reference, so it
 * shows whatever they contain when it runs, not when it was built. create rebuilds the lambda with
 * the same holder and cells for a new continuation. invoke runs that copy's invokeSuspend straight
 * through, and nothing suspends.
 */
package app.adapter;

import android.util.Log;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.internal.Ref.LongRef;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DownloadProgressUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DownloadItemViewHolder holder;
    public final LongRef sofar;
    public final LongRef total;

    public DownloadProgressUpdater(DownloadItemViewHolder downloadItemViewHolder, LongRef totalRef, LongRef sofarRef, Continuation continuation) {
        super(2, continuation);
        this.holder = downloadItemViewHolder;
        this.total = totalRef;
        this.sofar = sofarRef;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        DownloadItemViewHolder downloadItemViewHolder = this.holder;
        LongRef totalRef = this.total;
        LongRef sofarRef = this.sofar;
        return new DownloadProgressUpdater(downloadItemViewHolder, totalRef, sofarRef, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call works on a fresh instance. The only state shared between calls is the holder
        // and the two cells.
        return ((DownloadProgressUpdater) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows when resumed with a failure, so the views are left untouched in
        // that case.
        ResultKt.throwOnFailure(result);
        DownloadItemViewHolder downloadItemViewHolder = this.holder;
        ((CircularProgressIndicator) downloadItemViewHolder.getBinding().progressIndicator).setMax((int) this.total.element);
        ((CircularProgressIndicator) downloadItemViewHolder.getBinding().progressIndicator).setProgress((int) this.sofar.element);
        Log.i("progress_down", "sofar is " + this.sofar.element + " and total is " + this.total.element);
        LongRef sofarRef = this.sofar;
        // Both checks skip the percentage while nothing is known and keep the division off zero.
        // Multiplying before dividing keeps integer precision. For example, sofar 250 and total
        // 1000 give (250*100)/1000 = 25, shown as "Downloading (25%)".
        if (sofarRef.element != 0 && this.total.element != 0) {
            ((TextView) downloadItemViewHolder.getBinding().secondaryText).setText("Downloading (" + ((sofarRef.element * 100) / this.total.element) + "%)");
        }
        return Unit.INSTANCE;
    }
}
