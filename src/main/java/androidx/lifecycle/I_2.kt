package androidx.lifecycle

/** Stands for androidx.lifecycle.LifecycleRegistry; d = currentState, a(observer) = addObserver. */
open class I_2(owner: LifecycleOwner) : LifecycleRegistry(owner) {
    val d: Lifecycle.State
        get() = currentState

    fun a(observer: LifecycleObserver) {
        addObserver(observer)
    }
}
