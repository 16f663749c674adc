package w2

// WorkManager's NetworkState under the name constraints/*.kt use (a shrunk build's name).
typealias g_2 = androidx.work.impl.constraints.NetworkState
