package common

/** Stands for androidx.lifecycle.ViewModelLazy (the same class as providers.LazyValue). */
typealias LazyValue<VM> = providers.LazyValue<VM>
