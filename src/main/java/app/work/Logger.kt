package app.work

// Stands for androidx.work.Logger.
typealias Logger = androidx.work.Logger
