package app.util

// Stands for androidx.work.impl.model.WorkGenerationalId (work spec id + generation).
typealias WorkSpecId = androidx.work.impl.model.WorkGenerationalId
