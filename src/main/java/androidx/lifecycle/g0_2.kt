package androidx.lifecycle

/** Stands for androidx.lifecycle.SavedStateHandle. */
typealias g0_2 = SavedStateHandle
