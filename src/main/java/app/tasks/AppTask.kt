package app.tasks

/** The same merged action class as tasks.AppTask. */
typealias AppTask = tasks.AppTask
