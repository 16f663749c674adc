package androidx.lifecycle

/** Stands for androidx.lifecycle.ViewModelStoreOwner. */
typealias w0_2 = ViewModelStoreOwner
