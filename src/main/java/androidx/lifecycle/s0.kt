package androidx.lifecycle

/** Stands for androidx.lifecycle.ViewModelProvider.Factory. */
typealias s0 = ViewModelProvider.Factory
