/*
 * Turns RecyclerView adapter notifications into work on a target chosen by kind. When the target
 * is the RecyclerView itself, each range event becomes an update op appended to the view's
 * PendingUpdateHelper, and its type bit is OR-ed into updateTypes. scheduleLayout runs only when
 * that op is the first one pending, so a burst of notifications leads to one scheduled pass. Full
 * changes and restoration-policy changes request layout directly instead of queuing an op.
 */
package app.listeners;

import recyclerhelper.PendingUpdateHelper;

import callbacks.SimpleCallback;

import viewsupport.ViewSupport;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

import pagerstate.StateToggle;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * kind picks the behaviour: 0 runs a Function0 action, 1 queues update ops on a RecyclerView, 2
 * turns every change into refresh(true), and others call a SimpleCallback. Exceptions per method
 * are noted below.
 */
public final class AdapterDataObserver extends RecyclerView.AdapterDataObserver {
    /**
     * Fixed at construction; every callback switches on it.
     */
    public final int kind;
    /**
     * Cast on each event to the type kind calls for, so a mismatched target fails only when an
     * event arrives.
     */
    public final Object target;

    public AdapterDataObserver(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged() {
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                break;
            case 1:
                // For a kind 1 full change, this calls k(null), sets h0.f, calls Z(true), then
                // requests layout only when no ops are queued, so a pending batch does not get a
                // second request here.
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.k(null);
                recyclerView.h0.f = true;
                recyclerView.Z(true);
                if (!recyclerView.e.hasPendingUpdates()) {
                    recyclerView.requestLayout();
                    break;
                }
                break;
            // Kind 2 reduces every event, whatever its range, to refresh(true).
            case 2:
                ((StateToggle) this.target).refresh(true);
                break;
            default:
                ((SimpleCallback) this.target).call();
                break;
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        // Only kinds 0, 2 and 3 act in this overload; kind 1 and any other kind do nothing here,
        // and kind 1 handles range changes only in the three-argument overload below.
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                break;
            case 2:
                onChanged();
                break;
            case 3:
                ((SimpleCallback) this.target).call();
                break;
        }
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                break;
            case 1:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.k(null);
                PendingUpdateHelper helper = recyclerView.e;
                // A count below 1 queues nothing; getClass() only throws if the helper is null.
                if (itemCount < 1) {
                    helper.getClass();
                    break;
                } else {
                    ((ArrayList) helper.pendingUpdates).add(helper.obtainUpdateOp(1, positionStart, itemCount, null));
                    // Inserts use op type 1; removes use 2, payload changes 4 and moves 8, so
                    // updateTypes records as bits which kinds of op are queued.
                    helper.updateTypes |= 1;
                    // Example: three inserts in a row queue three ops but call scheduleLayout
                    // once, on the first.
                    if (((ArrayList) helper.pendingUpdates).size() == 1) {
                        scheduleLayout();
                        break;
                    }
                }
                break;
            case 2:
                onChanged();
                break;
            default:
                ((SimpleCallback) this.target).call();
                break;
        }
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                break;
            case 1:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.k(null);
                PendingUpdateHelper helper = recyclerView.e;
                helper.getClass();
                // A move onto the same position is dropped; the op stores fromPosition and
                // toPosition in its two position slots, and itemCount is not read.
                if (fromPosition != toPosition) {
                    ((ArrayList) helper.pendingUpdates).add(helper.obtainUpdateOp(8, fromPosition, toPosition, null));
                    helper.updateTypes |= 8;
                    if (((ArrayList) helper.pendingUpdates).size() == 1) {
                        scheduleLayout();
                        break;
                    }
                }
                break;
            case 2:
                onChanged();
                break;
            default:
                ((SimpleCallback) this.target).call();
                break;
        }
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                break;
            case 1:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.k(null);
                PendingUpdateHelper helper = recyclerView.e;
                // Follows the same pattern as inserts, with op type 2; a count below 1 is ignored.
                if (itemCount < 1) {
                    helper.getClass();
                    break;
                } else {
                    ((ArrayList) helper.pendingUpdates).add(helper.obtainUpdateOp(2, positionStart, itemCount, null));
                    helper.updateTypes |= 2;
                    if (((ArrayList) helper.pendingUpdates).size() == 1) {
                        scheduleLayout();
                        break;
                    }
                }
                break;
            case 2:
                onChanged();
                break;
            default:
                ((SimpleCallback) this.target).call();
                break;
        }
    }

    @Override
    public void onStateRestorationPolicyChanged() {
        switch (this.kind) {
            case 1:
                RecyclerView recyclerView = (RecyclerView) this.target;
                // Layout is requested only when d is non-null and the adapter reports it can
                // restore state; otherwise the event is ignored.
                if (recyclerView.d != null) {
                    RecyclerView.Adapter adapter = recyclerView.m;
                    if (adapter != null && adapter.canRestoreState()) {
                        recyclerView.requestLayout();
                        break;
                    }
                }
                break;
            default:
                // Other kinds keep the base behaviour.
                super.onStateRestorationPolicyChanged();
                break;
        }
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        switch (this.kind) {
            case 0:
                // The action runs here alone, not through the two-argument overload as well, so
                // one change runs it once.
                ((Function0) this.target).invoke();
                break;
            case 1:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.k(null);
                PendingUpdateHelper helper = recyclerView.e;
                // A count below 1 is ignored; otherwise the payload is stored in the queued op
                // with op type 4.
                if (itemCount < 1) {
                    helper.getClass();
                    break;
                } else {
                    ((ArrayList) helper.pendingUpdates).add(helper.obtainUpdateOp(4, positionStart, itemCount, payload));
                    helper.updateTypes |= 4;
                    if (((ArrayList) helper.pendingUpdates).size() == 1) {
                        scheduleLayout();
                        break;
                    }
                }
                break;
            case 2:
                onChanged();
                break;
            default:
                ((SimpleCallback) this.target).call();
                break;
        }
    }

    /**
     * When t and s are both true, i is posted with postOnAnimation to run on the next animation
     * frame; otherwise A is set to true and layout is requested immediately.
     */
    public final void scheduleLayout() {
        RecyclerView recyclerView = (RecyclerView) this.target;
        if (recyclerView.t && recyclerView.s) {
            WeakHashMap weakHashMap = ViewSupport.animatorMap;
            recyclerView.postOnAnimation(recyclerView.i);
        } else {
            recyclerView.A = true;
            recyclerView.requestLayout();
        }
    }
}
