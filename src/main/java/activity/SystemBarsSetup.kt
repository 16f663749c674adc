package activity

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

/** Stands for androidx.activity.EdgeToEdge: enable(activity) = activity.enableEdgeToEdge(). */
object SystemBarsSetup {
    @JvmStatic
    fun enable(activity: ComponentActivity) {
        activity.enableEdgeToEdge()
    }
}
