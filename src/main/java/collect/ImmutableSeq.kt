/*
 * Builds Guava immutable lists of boxed ints from one or more values.
 */
package collect

import com.google.common.collect.ImmutableList

// Stands for Guava's ImmutableList.of as used for track indices.
object ImmutableSeq {
    @JvmStatic
    fun of(value: Int): ImmutableList<Int> = ImmutableList.of(value)

    @JvmStatic
    fun of(vararg values: Int): ImmutableList<Int> = ImmutableList.copyOf(values.toList())
}
