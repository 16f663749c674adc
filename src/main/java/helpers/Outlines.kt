/*
 * A null prefix becomes empty, while a null value is written as "null".
 */
package helpers

/** String joining used in log messages. */
object Outlines {
    @JvmStatic
    fun concat(prefix: String?, value: Any?): String = prefix.orEmpty() + value.toString()
}
