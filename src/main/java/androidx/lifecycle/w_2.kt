package androidx.lifecycle

/** Stands for androidx.lifecycle.Lifecycle.State. */
typealias w_2 = Lifecycle.State
