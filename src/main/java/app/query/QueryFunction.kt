/*
 * A single-method functional interface turning an input of type T into a U, so a lambda can
 * implement it.
 */
package app.query

// Stands for datatransport SQLiteEventStore.Function: a step applied to a database or cursor.
fun interface QueryFunction<T, U> {
    fun apply(input: T): U
}
