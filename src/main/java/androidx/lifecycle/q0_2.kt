package androidx.lifecycle

/** Stands for androidx.lifecycle.ViewModel; d() = onCleared(). */
abstract class q0_2 : ViewModel() {
    /** Called when the view model is cleared. */
    open fun d() {
    }

    override fun onCleared() {
        d()
    }
}
