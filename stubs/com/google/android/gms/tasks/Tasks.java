// Stands for com.google.android.gms.tasks.Tasks (Google Play services Tasks API).
package com.google.android.gms.tasks;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike Play services' Tasks, this stub has no await, forCanceled, whenAllSuccess or
 * whenAllComplete.
 */
public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        TaskImpl<TResult> task = new TaskImpl<>();
        task.trySetResult(result);
        return task;
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        TaskImpl<TResult> task = new TaskImpl<>();
        task.trySetException(e);
        return task;
    }

    public static <TResult> Task<TResult> call(Executor executor, final Callable<TResult> callable) {
        final TaskImpl<TResult> task = new TaskImpl<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.trySetResult(callable.call());
                } catch (Exception e) {
                    task.trySetException(e);
                }
            }
        });
        return task;
    }

    public static Task<Void> whenAll(Task<?>... tasks) {
        return whenAll(Arrays.asList(tasks));
    }

    /** Completes when every task has; fails with the last failure seen, if any failed. */
    public static Task<Void> whenAll(Collection<? extends Task<?>> tasks) {
        // When any task fails, Play services fails the combined task with an ExecutionException
        // that counts the failures and has the last failure as its cause, whereas this stub fails
        // it with that last exception itself.
        final TaskImpl<Void> all = new TaskImpl<>();
        if (tasks == null || tasks.isEmpty()) {
            all.trySetResult(null);
            return all;
        }
        final AtomicInteger left = new AtomicInteger(tasks.size());
        final Exception[] failure = new Exception[1];
        final boolean[] canceled = new boolean[1];
        Executor direct = new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
        for (Task<?> t : tasks) {
            if (t == null) {
                throw new NullPointerException("null tasks are not accepted");
            }
            @SuppressWarnings("unchecked")
            Task<Object> task = (Task<Object>) t;
            task.addOnCompleteListener(direct, new OnCompleteListener<Object>() {
                @Override
                public void onComplete(Task<Object> done) {
                    synchronized (failure) {
                        if (done.isCanceled()) {
                            canceled[0] = true;
                        } else if (done.getException() != null) {
                            failure[0] = done.getException();
                        }
                    }
                    if (left.decrementAndGet() == 0) {
                        synchronized (failure) {
                            if (failure[0] != null) {
                                all.trySetException(failure[0]);
                            } else if (canceled[0]) {
                                all.trySetCanceled();
                            } else {
                                all.trySetResult(null);
                            }
                        }
                    }
                }
            });
        }
        return all;
    }
}
