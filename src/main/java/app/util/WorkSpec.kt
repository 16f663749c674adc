package app.util

// Stands for androidx.work.impl.model.WorkSpec.
typealias WorkSpec = androidx.work.impl.model.WorkSpec
