/*
 * A Sequence holding an inner sequence and a predicate. Each call to iterator makes a new
 * FilteringIterator over this object, the same iterator class FilteredSequence uses.
 */
package sequence;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/**
 * A sequence of the leading elements of source that match predicate (kotlin-stdlib's take-while
 * sequence; left out by the shrinker).
 */
public final class IterableSource implements Sequence {
    public final Sequence source;
    public final Function1 predicate;

    public IterableSource(Sequence source, Function1 predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public Iterator iterator() {
        return new FilteringIterator(this);
    }
}
