/*
 * Declares one operation, limit, which implementers answer with a sequence of their leading n
 * elements.
 */
package sequence;

import kotlin.sequences.Sequence;

/** A sequence that can be cut to its first n elements (kotlin-stdlib's drop/take sequence; left out by the shrinker). */
public interface LimitableSequence {
    Sequence limit(int n);
}
