/*
 * Adapts the standard executor-service contract onto a single abstract execute method, so every
 * submitted or invoked job yields a ListenableFuture. The submit overloads wrap the work in a
 * ListenableFutureTask, hand it to execute and return that same task as the future. invokeAny goes
 * through doInvokeAny, which feeds tasks one at a time into a completion service built on this
 * executor and returns the first success. invokeAll runs all tasks through execute, waits on each
 * in list order, and cancels everything if it stops early.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

abstract class AbstractListeningExecutorService implements ListeningExecutorService {
    @Override
    public ListenableFuture<?> submit(Runnable runnable) {
        // The task is both the Runnable given to execute and the future returned; with a null
        // result, get yields null once the runnable finishes.
        ListenableFutureTask<Void> task = ListenableFutureTask.create(runnable, null);
        execute(task);
        return task;
    }

    @Override
    public <T> ListenableFuture<T> submit(Runnable runnable, T t) {
        // Same pattern as above, but get returns t once the runnable completes normally.
        ListenableFutureTask<T> task = ListenableFutureTask.create(runnable, t);
        execute(task);
        return task;
    }

    @Override
    public <T> ListenableFuture<T> submit(Callable<T> callable) {
        // The callable's return value or thrown exception becomes the outcome of the returned
        // future.
        ListenableFutureTask<T> task = ListenableFutureTask.create(callable);
        execute(task);
        return task;
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> collection) throws InterruptedException, ExecutionException {
        // The untimed path passes timed=false, so doInvokeAny never polls with a deadline and
        // cannot raise TimeoutException; the catch exists only for the checked signature.
        try {
            return doInvokeAny(collection, false, 0);
        } catch (TimeoutException e) {
            throw new AssertionError();
        }
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> collection, long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        // The timeout is converted once to nanoseconds, and doInvokeAny counts it down between
        // waits.
        return doInvokeAny(collection, true, timeUnit.toNanos(timeout));
    }

    /**
     * Starts tasks lazily: one is submitted up front, and another only when no finished future is
     * waiting, so an early success avoids starting the rest. ntasks counts tasks not yet
     * submitted, and active counts submitted futures whose result has not been taken. Every
     * started future is cancelled in the finally block, including the winner, which is already
     * complete.
     */
    private <T> T doInvokeAny(Collection<? extends Callable<T>> callables, boolean timed, long nanos) throws InterruptedException, ExecutionException, TimeoutException {
        int ntasks = callables.size();
        // An empty collection is rejected with IllegalArgumentException before any work starts.
        Preconditions.checkArgument(ntasks > 0);
        List<Future<T>> futures = new ArrayList(ntasks);
        // The completion service submits through this executor's execute and queues each future as
        // it finishes, so poll and take return futures in completion order.
        ExecutorCompletionService<T> ecs = new ExecutorCompletionService(this);
        try {
            // Holds the most recent failure, which is thrown only if every task fails.
            ExecutionException ee = null;
            long last = timed ? System.nanoTime() : 0;
            Iterator<? extends Callable<T>> it = callables.iterator();
            futures.add(ecs.submit((Callable) it.next()));
            ntasks--;
            int active = 1;
            while (true) {
                Future<T> f = ecs.poll();
                if (f == null) {
                    if (ntasks > 0) {
                        ntasks--;
                        futures.add(ecs.submit((Callable) it.next()));
                        active++;
                    } else if (active == 0) {
                        if (ee == null) {
                            ee = new ExecutionException(null);
                        }
                        throw ee;
                    } else if (timed) {
                        // Waits at most the remaining budget, and the elapsed time is then
                        // subtracted; for example, a 100 ms budget with a 30 ms wait leaves 70 ms
                        // for the next wait.
                        f = ecs.poll(nanos, TimeUnit.NANOSECONDS);
                        if (f == null) {
                            throw new TimeoutException();
                        }
                        long now = System.nanoTime();
                        nanos -= now - last;
                        last = now;
                    } else {
                        f = ecs.take();
                    }
                }
                if (f != null) {
                    // One fewer future is outstanding; if get fails, the loop continues and may
                    // submit the next task.
                    active--;
                    try {
                        return f.get();
                    } catch (ExecutionException e) {
                        ee = e;
                    } catch (RuntimeException rte) {
                        ee = new ExecutionException(rte);
                    }
                }
            }
        } finally {
            // Cancels with interruption; futures already done are unaffected, so only tasks still
            // queued or running are stopped.
            for (Future<T> future : futures) {
                future.cancel(true);
            }
        }
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection) throws InterruptedException {
        if (collection == null) {
            throw new NullPointerException();
        }
        // Futures are returned in the iteration order of the input collection.
        List<Future<T>> futures = new ArrayList(collection.size());
        try {
            for (Callable<T> t : collection) {
                ListenableFutureTask<T> f = ListenableFutureTask.create(t);
                futures.add(f);
                // The task is added to the list before execute, so the catch block can still
                // cancel it if execute throws.
                execute(f);
            }
            for (Future<T> f2 : futures) {
                // Waits for each unfinished task in turn; a cancelled or failed task is ignored
                // here because its outcome stays visible through its own future.
                if (!f2.isDone()) {
                    try {
                        f2.get();
                    } catch (CancellationException e) {
                    } catch (ExecutionException e2) {
                    }
                }
            }
            return futures;
        } catch (Throwable th) {
            for (Future future2 : futures) {
                future2.cancel(true);
            }
            throw th;
        }
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection, long timeout, TimeUnit timeUnit) throws InterruptedException {
        if (collection == null || timeUnit == null) {
            throw new NullPointerException();
        }
        // nanos is the remaining budget, reduced after each execute and each wait by the time
        // elapsed since lastTime.
        long nanos = timeUnit.toNanos(timeout);
        List<Future<T>> futures = new ArrayList(collection.size());
        try {
            // All tasks are created before any is started, so the list is complete if a timeout
            // forces cancellation.
            for (Callable<T> t : collection) {
                futures.add(ListenableFutureTask.create(t));
            }
            long lastTime = System.nanoTime();
            for (Future<T> task : futures) {
                execute((Runnable) task);
                long now = System.nanoTime();
                nanos -= now - lastTime;
                // The budget ran out during submission, so every task is cancelled, including ones
                // already running, and the list is returned.
                if (nanos <= 0) {
                    for (Future future : futures) {
                        future.cancel(true);
                    }
                    return futures;
                }
                lastTime = now;
            }
            for (Future<T> f : futures) {
                if (!f.isDone()) {
                    if (nanos <= 0) {
                        for (Future<T> f2 : futures) {
                            f2.cancel(true);
                        }
                        return futures;
                    }
                    try {
                        // Waits for this task no longer than the remaining budget; with 50 ms
                        // left, a task still running at that point triggers cancellation of the
                        // whole batch.
                        f.get(nanos, TimeUnit.NANOSECONDS);
                    } catch (CancellationException e) {
                    } catch (ExecutionException e2) {
                    } catch (TimeoutException e3) {
                        for (Future future2 : futures) {
                            future2.cancel(true);
                        }
                        return futures;
                    }
                    long now2 = System.nanoTime();
                    nanos -= now2 - lastTime;
                    lastTime = now2;
                }
            }
            // Every future in the list is done at this point: completed, failed or cancelled.
            return futures;
        } catch (Throwable th) {
            for (Future future : futures) {
                future.cancel(true);
            }
            throw th;
        }
    }
}
