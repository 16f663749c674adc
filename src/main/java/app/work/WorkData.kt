package app.work

// Stands for androidx.work.Data.
typealias WorkData = androidx.work.Data
