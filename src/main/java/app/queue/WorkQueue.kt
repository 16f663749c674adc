package app.queue

/** The overlay history dialog binding (app.binding.HistoryDialogBinding); AppUtils only keeps a nullable slot of it. */
typealias WorkQueue = app.binding.HistoryDialogBinding
