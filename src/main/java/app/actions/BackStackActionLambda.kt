/*
 * A fun interface, so a Kotlin or Java lambda can be passed wherever one is expected.
 */
package app.actions

// Stands for a navigation callback run once with no argument (e.g. an action on a popped entry).
fun interface BackStackActionLambda {
    fun invoke()
}
