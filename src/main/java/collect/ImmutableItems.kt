/*
 * Returns a fresh Guava ImmutableList builder for elements of any type.
 */
package collect

import com.google.common.collect.ImmutableList

// Stands for ImmutableList's static builder entry point.
object ImmutableItems {
    @JvmStatic
    fun builder(): ImmutableList.Builder<Any> = ImmutableList.builder()
}
