/*
 * A Sequence that holds a source and a predicate. Each call to iterator makes a new
 * FilteringIterator over this object, and no iterator state is shared between calls.
 */
package sequence;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/**
 * A sequence that drops the elements its predicate matches (kotlin-stdlib's filtering sequence; left
 * out by the shrinker). FilteringIterator reads both fields.
 */
public final class FilteredSequence implements Sequence {
    /**
     * Typed Object, although the constructor only ever stores an IterableSource here and a
     * Function1 in predicate.
     */
    public final Object source;
    public final Object predicate;

    public FilteredSequence(IterableSource source, kotlin.jvm.functions.Function1 predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public Iterator iterator() {
        return new FilteringIterator(this);
    }
}
