/*
 * Supplies the worker and main-thread hooks behind MainThreadTaskExecutor. Disk work runs on a
 * four-thread pool, and isMainThread compares threads. postToMainThread goes back through the
 * singleton, whose own instance holds the lazily built mainHandler guarded by lock.
 */
package task;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor extends androidx.arch.core.executor.TaskExecutor
{
    public final Object lock = new Object();
    /**
     * Null until the first post through MainThreadTaskExecutor; volatile so the check made outside
     * lock sees the handler once it is set.
     */
    public volatile Handler mainHandler;
    /**
     * Fixed pool of four threads.
     */
    public final ExecutorService workerPool = Executors.newFixedThreadPool(4);

    /**
     * API 28 and above go through Handler.createAsync.
     */
    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler.createAsync(looper);
        }
        // Older releases: reach the hidden async Handler constructor by reflection, else fall back to a plain one.
        try {
            Class<?>[] constructorSignature = {Looper.class, Handler.Callback.class, Boolean.TYPE};
            // Arguments are the looper, no callback, and true for async delivery.
            return (Handler) Handler.class.getDeclaredConstructor(constructorSignature).newInstance(looper, null, true);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
            // Any lookup or construction failure yields a Handler with normal, non-async messages.
            return new Handler(looper);
        } catch (InvocationTargetException e2) {
            return new Handler(looper);
        }
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        workerPool.execute(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        MainThreadTaskExecutor.getInstance().postToMainThread(runnable);
    }

    @Override
    public final boolean isMainThread()
    {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
