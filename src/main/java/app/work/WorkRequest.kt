package app.work

// Stands for androidx.work.OneTimeWorkRequest (what WorkManager.enqueueUniqueWork takes).
typealias WorkRequest = androidx.work.OneTimeWorkRequest
