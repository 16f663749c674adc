package app.work

// Stands for androidx.work.ExistingWorkPolicy.
typealias ExistingWorkPolicy = androidx.work.ExistingWorkPolicy
