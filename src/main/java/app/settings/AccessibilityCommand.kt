/*
 * A functional interface for an action on a view that returns whether the action was performed.
 */
package app.settings

import android.view.View

/** Stands for androidx.core AccessibilityViewCommand (perform, with the unused arguments removed by R8). */
fun interface AccessibilityCommand {
    fun perform(view: View): Boolean
}
