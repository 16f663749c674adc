package transition

import android.view.ViewGroup

// Stands for androidx.transition's ViewGroupUtils.suppressLayout (ViewGroup.suppressLayout, public
// from API 29 and hidden before).
object ViewGroupHelper {
    @JvmStatic
    fun suppressLayout(view: ViewGroup, suppress: Boolean) {
        view.suppressLayout(suppress)
    }
}
