package V

import android.view.View

/** Stands for androidx.core AccessibilityViewCommand (perform, with the unused arguments removed by R8). */
fun interface r_2 {
    fun b(view: View): Boolean
}
