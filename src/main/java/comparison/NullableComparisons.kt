package comparison

// Stands for kotlin.comparisons.compareValues (null sorts first).
object NullableComparisons {
    @JvmStatic
    fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b)
}
