package apptasks

/** The same merged action class as tasks.AppTask. */
typealias AppTask = tasks.AppTask
