/*
 * Converts Priority values to and from ints by enum ordinal.
 */
package app.priority

// Stands for datatransport PriorityMapping: Priority <-> the int stored in the event database.
object PriorityMapping {
    /**
     * Declaration order defines the stored ints: DEFAULT is 0, VERY_LOW is 1 and HIGHEST is 2.
     * Reordering the entries changes what stored values mean.
     */
    enum class Priority { DEFAULT, VERY_LOW, HIGHEST }

    /**
     * Example: 1 gives VERY_LOW, while 3 or -1 throws.
     */
    @JvmStatic
    fun fromInt(value: Int): Priority =
        Priority.entries.getOrNull(value) ?: throw IllegalArgumentException("Unknown Priority for value $value")

    @JvmStatic
    fun toInt(priority: Priority): Int = priority.ordinal
}
