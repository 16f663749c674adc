/*
 * Runs tasks one after another on a delegate Executor. execute wraps each command, queues it under
 * mLock and starts scheduling when nothing is active. scheduleNext pops the next wrapper into
 * mActive and hands it to the delegate. The constructor used fixes mMode, which picks one of three
 * wrapper classes, and each wrapper receives this executor together with the command.
 */
package app.work

import app.tasks.QueuedTask
import app.threads.BackgroundExecutor
import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/**
 * [Executor] that runs its Runnables one at a time.
 * <p>
 * Tasks are queued and handed one by one to another Executor; a new one is only
 * handed over when none is active.
 */
class SerialExecutor : Executor {
    /**
     * The wrapper last handed to the delegate; scheduleNext sets it to null when the queue is
     * empty, and only then does execute start the next task at once.
     */
    @JvmField
    var mActive: Runnable? = null

    // Selects the task wrapper and the locking used by this instance
    @JvmField
    val mMode: Int

    @JvmField
    val mLock: Any

    @JvmField
    val mTasks: ArrayDeque<Runnable>

    @JvmField
    val mExecutor: Executor

    /**
     * Overload resolution uses the argument's static type, so a value typed as ExecutorService or
     * BackgroundExecutor takes its own constructor, and this one gives mode 1.
     */
    constructor(executor: Executor) {
        mMode = 1
        mExecutor = executor
        mTasks = ArrayDeque()
        mLock = Any()
    }

    constructor(executor: ExecutorService) {
        mMode = 0
        mExecutor = executor
        mTasks = ArrayDeque()
        mLock = Any()
    }

    constructor(executor: BackgroundExecutor) {
        mMode = 2
        mLock = Any()
        mTasks = ArrayDeque()
        mExecutor = executor
    }

    override fun execute(command: Runnable) {
        when (mMode) {
            // Enqueueing and the idle check share one lock, so two callers cannot both see mActive
            // as null and start two tasks at once.
            0 -> synchronized(mLock) {
                mTasks.add(
                    QueuedTask(
                        2,
                        this,
                        command
                    )
                )
                if (mActive == null) {
                    scheduleNext()
                }
            }
            1 -> synchronized(mLock) {
                mTasks.offer(
                    QueuedCommand(
                        19,
                        command,
                        this
                    )
                )
                if (mActive == null) {
                    scheduleNext()
                }
            }
            else -> synchronized(mLock) {
                mTasks.add(
                    DispatchingRunnable(
                        22,
                        this,
                        command
                    )
                )
                if (mActive == null) {
                    scheduleNext()
                }
            }
        }
    }

    fun scheduleNext() {
        when (mMode) {
            // Unlike modes 1 and 2, mode 0 does not lock here; when called from execute, mLock is
            // already held.
            0 -> if ((mTasks.poll().also { mActive = it }) != null) {
                mExecutor.execute(mActive)
            }
            // synchronized is reentrant, so taking mLock again while execute already holds it does
            // not deadlock.
            1 -> synchronized(mLock) {
                if ((mTasks.poll().also { mActive = it }) != null) {
                    mExecutor.execute(mActive)
                }
            }
            else -> synchronized(mLock) {
                if ((mTasks.poll().also { mActive = it }) != null) {
                    mExecutor.execute(mActive)
                }
            }
        }
    }
}
