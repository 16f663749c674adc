package app.workimpl

// Stands for androidx.work.impl.WorkManagerImpl.
typealias WorkManagerImpl = androidx.work.impl.WorkManagerImpl
