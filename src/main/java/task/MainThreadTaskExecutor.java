/*
 * Process-wide singleton that posts runnables to the main thread through a lazily created async
 * Handler held in its own TaskExecutor. It sends disk work and main-thread checks to that same
 * instance.
 */
package task;

import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadTaskExecutor extends androidx.arch.core.executor.TaskExecutor
{
    public static volatile MainThreadTaskExecutor instance;
    /**
     * Resolves the singleton on each call, so it works even before getInstance has run.
     */
    public static final Executor executor = runnable -> getInstance().postToMainThread(runnable);
    public final TaskExecutor taskExecutor = new TaskExecutor();

    public static MainThreadTaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MainThreadTaskExecutor.class) {
            // The second check under the class lock keeps two racing threads from creating two
            // instances; volatile makes the published instance visible to other threads.
            if (instance == null) {
                instance = new MainThreadTaskExecutor();
            }
        }
        return instance;
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        taskExecutor.executeOnDiskIO(runnable);
    }

    @Override
    public boolean isMainThread() {
        return taskExecutor.isMainThread();
    }

    @Override
    public final void postToMainThread(Runnable runnable)
    {
        if (taskExecutor.mainHandler == null)
        {
            Object lock;
            lock = taskExecutor.lock;
            synchronized (lock)
            {
                if (taskExecutor.mainHandler == null)
                {
                    taskExecutor.mainHandler = TaskExecutor.createHandler(Looper.getMainLooper());
                }
            }
        }
        taskExecutor.mainHandler.post(runnable);
    }
}
