/*
 * Lazily walks a source iterator through a predicate in one of two modes fixed by the constructor.
 * In mode 0, built from a FilteredSequence, it skips elements the predicate accepts and yields the
 * rejected ones. In mode 1, built from an IterableSource, it yields elements while the predicate
 * accepts them and stops for good at the first rejection. A one-element lookahead in nextState and
 * nextValue ensures hasNext consumes at most one source element per call of next. remove is
 * unsupported in both modes.
 */
package sequence;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.sequences.Sequence;

public final class FilteringIterator implements Iterator, KMappedMarker {
    public final Sequence source;
    public final Iterator iterator;
    /**
     * Lookahead state: -1 means not fetched yet, 0 means exhausted, and 1 means nextValue holds
     * the element to return.
     */
    public int nextState;
    public Object nextValue;

    /**
     * Mode selector read by hasNext, next and remove: 0 for the filtering constructor, 1 for the
     * IterableSource one.
     */
    public final int state;

    public FilteringIterator(FilteredSequence higherOrderOperation) {
        state = 0;
        source = higherOrderOperation;
        // Assumes the FilteredSequence wraps an IterableSource; any other source fails this cast
        // with ClassCastException.
        IterableSource baseIterable = (IterableSource) higherOrderOperation.source;
        iterator = baseIterable.iterator();
        nextState = -1;
    }

    public FilteringIterator(IterableSource initialSource) {
        state = 1;
        source = initialSource;
        iterator = initialSource.source.iterator();
        nextState = -1;
    }

    // skips elements matching the predicate and keeps the first one that does not
    public void advanceWhileMatching() {
        final Iterator it = this.iterator;
        Object value;
        do {
            if (!it.hasNext()) {
                this.nextState = 0;
                return;
            }
            value = it.next();
        } while ((Boolean) ((Function1) ((FilteredSequence) source).predicate).invoke(value));
        this.nextValue = value;
        this.nextState = 1;
    }

    // keeps the next element only if it matches the predicate
    public void advanceUntilMatch() {
        final Iterator it = this.iterator;
        if (it.hasNext()) {
            final Object element = it.next();
            // Example with predicate x < 3 over [1, 2, 5, 1]: 1 and 2 are yielded, then 5 fails,
            // the state becomes 0 and the trailing 1 is never reached.
            if ((boolean) ((IterableSource) source).predicate.invoke(element)) {
                this.nextState = 1;
                this.nextValue = element;
                return;
            }
        }
        // Also reached when the source is already exhausted.
        this.nextState = 0;
    }

    @Override
    public final boolean hasNext() {
        switch (state){

            case 1:
                // Advancing only from -1 makes repeated hasNext calls idempotent.
                if (nextState == -1) {
                    advanceUntilMatch();
                }
                return nextState == 1;

            default:
                if (nextState == -1) {
                    advanceWhileMatching();
                }
                return nextState == 1;
        }

    }

    @Override
    public final Object next() {
        switch (state){

            case 1:
                if (nextState == -1) {
                    advanceUntilMatch();
                }
                if (nextState == 0) {
                    throw new NoSuchElementException();
                } else {
                    Object result = this.nextValue;
                    // Clearing the value and resetting to -1 makes the next call fetch a fresh
                    // element instead of returning this one again.
                    this.nextValue = null;
                    nextState = -1;
                    return result;
                }

            default:
                if (nextState == -1) {
                    advanceWhileMatching();
                }
                if (nextState == 0) {
                    throw new NoSuchElementException();
                } else {
                    Object result = this.nextValue;
                    this.nextValue = null;
                    nextState = -1;
                    return result;
                }
        }
    }

    @Override
    public final void remove() {
        // Both modes are read-only and always throw.
        switch (state){

            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");


            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }

    }
}
