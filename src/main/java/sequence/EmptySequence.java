/*
 * Sequence with no elements, shared as the single EMPTY instance. Limiting it returns that same
 * instance, and iterating it yields Kotlin's empty iterator.
 */
package sequence;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;
import kotlin.sequences.Sequence;

import org.jetbrains.annotations.NotNull;

public final class EmptySequence implements Sequence, LimitableSequence {

    @NotNull
    public static final EmptySequence EMPTY = new EmptySequence();

    @Override
    public final Sequence limit(int n) {
        // Any limit of nothing is still nothing, so no new object is needed.
        return EMPTY;
    }

    @Override
    public final Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
