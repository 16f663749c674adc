// Helper of the Tasks API stand-in (no Play services class): the one Task implementation.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

final class TaskImpl<TResult> extends Task<TResult> {
    static final Executor MAIN = new Executor() {
        private Handler handler;

        @Override
        public synchronized void execute(Runnable command) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(command);
        }
    };

    private final Object lock = new Object();
    private final List<Runnable> onDone = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    boolean trySetResult(TResult value) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
        }
        fire();
        return true;
    }

    /**
     * A null exception is accepted here and leaves the task successful with a null result, whereas
     * Play services throws a NullPointerException for a null exception.
     */
    boolean trySetException(Exception e) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            exception = e;
        }
        fire();
        return true;
    }

    boolean trySetCanceled() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            canceled = true;
        }
        fire();
        return true;
    }

    private void fire() {
        List<Runnable> toRun;
        synchronized (lock) {
            toRun = new ArrayList<>(onDone);
            onDone.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
    }

    /** Runs the action on the executor once the task is complete (at once if it already is). */
    private void whenDone(final Executor executor, final Runnable action) {
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                executor.execute(action);
            }
        };
        synchronized (lock) {
            if (!complete) {
                onDone.add(dispatch);
                return;
            }
        }
        dispatch.run();
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(MAIN, listener);
    }

    @Override
    public Task<TResult> addOnSuccessListener(Executor executor, final OnSuccessListener<? super TResult> listener) {
        whenDone(executor, new Runnable() {
            @Override
            public void run() {
                if (isSuccessful()) {
                    listener.onSuccess(result);
                }
            }
        });
        return this;
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(MAIN, listener);
    }

    @Override
    public Task<TResult> addOnFailureListener(Executor executor, final OnFailureListener listener) {
        whenDone(executor, new Runnable() {
            @Override
            public void run() {
                Exception e = getException();
                if (e != null) {
                    listener.onFailure(e);
                }
            }
        });
        return this;
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(MAIN, listener);
    }

    @Override
    public Task<TResult> addOnCompleteListener(Executor executor, final OnCompleteListener<TResult> listener) {
        whenDone(executor, new Runnable() {
            @Override
            public void run() {
                listener.onComplete(TaskImpl.this);
            }
        });
        return this;
    }

    @Override
    public Task<TResult> addOnCanceledListener(OnCanceledListener listener) {
        return addOnCanceledListener(MAIN, listener);
    }

    @Override
    public Task<TResult> addOnCanceledListener(Executor executor, final OnCanceledListener listener) {
        whenDone(executor, new Runnable() {
            @Override
            public void run() {
                if (isCanceled()) {
                    listener.onCanceled();
                }
            }
        });
        return this;
    }

    @Override
    public <R> Task<R> onSuccessTask(SuccessContinuation<TResult, R> continuation) {
        return onSuccessTask(MAIN, continuation);
    }

    @Override
    public <R> Task<R> onSuccessTask(Executor executor, final SuccessContinuation<TResult, R> continuation) {
        final TaskImpl<R> next = new TaskImpl<>();
        whenDone(executor, new Runnable() {
            @Override
            public void run() {
                if (isCanceled()) {
                    next.trySetCanceled();
                    return;
                }
                Exception e = getException();
                if (e != null) {
                    next.trySetException(e);
                    return;
                }
                try {
                    Task<R> then = continuation.then(result);
                    if (then == null) {
                        next.trySetException(new NullPointerException("Continuation returned null"));
                        return;
                    }
                    forward(then, next);
                } catch (Exception thrown) {
                    next.trySetException(thrown);
                }
            }
        });
        return next;
    }

    @Override
    public <R> Task<R> continueWith(Continuation<TResult, R> continuation) {
        return continueWith(MAIN, continuation);
    }

    @Override
    public <R> Task<R> continueWith(Executor executor, final Continuation<TResult, R> continuation) {
        final TaskImpl<R> next = new TaskImpl<>();
        whenDone(executor, new Runnable() {
            @Override
            public void run() {
                try {
                    // If the continuation rethrows a failure by calling getResult, the next task
                    // here fails with the RuntimeExecutionException itself, whereas Play services
                    // unwraps it and fails the next task with its cause.
                    next.trySetResult(continuation.then(TaskImpl.this));
                } catch (Exception thrown) {
                    next.trySetException(thrown);
                }
            }
        });
        return next;
    }

    static <R> void forward(final Task<R> from, final TaskImpl<R> to) {
        from.addOnCompleteListener(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        }, new OnCompleteListener<R>() {
            @Override
            public void onComplete(Task<R> task) {
                if (task.isCanceled()) {
                    to.trySetCanceled();
                } else if (task.getException() != null) {
                    to.trySetException(task.getException());
                } else {
                    to.trySetResult(task.getResult());
                }
            }
        });
    }
}
