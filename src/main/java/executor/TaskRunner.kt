/*
 * Dispatches on the task's runtime type: a Runnable wins if an object is both types, and any other
 * object fails with IllegalArgumentException before anything runs.
 */
package executor

// Stands for the helper that runs one of the app's task objects (a Runnable or a
// no-argument function) right away on the calling thread.
object TaskRunner {
    @JvmStatic
    fun run(task: Any) {
        @Suppress("UNCHECKED_CAST")
        when (task) {
            is Runnable -> task.run()
            is Function0<*> -> task.invoke()
            else -> throw IllegalArgumentException("Not a runnable task: $task")
        }
    }
}
