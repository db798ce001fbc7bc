/*
 * Wraps a Callable as a one-shot scheduled task. Delay queues order it by its remaining time.
 * run() executes the callable at most once and hands the outcome to a Completer. Every get, cancel
 * and status call goes to the SafeFuture built in the constructor.
 */
package app.concurrent;

import app.core.ResourceHolder;
import app.ui.screens.ActionTypeMapping4;

import I1.Completer;
import I1.SafeFuture;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A [RunnableScheduledFuture] that runs a [Callable] at a given time and
 * exposes its result through a future.
 */
public final class DelayedFutureTask implements RunnableScheduledFuture {
    public final Callable callable;
    public final long triggerTime;
    public final SafeFuture future;
    /**
     * Starts empty, and run only calls the callable once a Completer has been stored here;
     * getAndSet(null) lets just one run call take it.
     */
    public final AtomicReference pendingTask = new AtomicReference(null);

    public DelayedFutureTask(Handler handler, long delayMs, Callable callable) {
        // getDelay subtracts the current wall-clock time from this value, so it acts as an
        // absolute time in milliseconds rather than a relative delay.
        this.triggerTime = delayMs;
        this.callable = callable;
        this.future = ActionTypeMapping4.createRequest(new ResourceHolder(this, handler, callable));
    }

    @Override
    public boolean cancel(boolean z) {
        return this.future.cancel(z);
    }

    @Override
    public int compareTo(Object o) {
        Delayed other = (Delayed) o;
        // Earlier tasks sort first: with 200 ms left here and 500 ms on the other, Long.compare
        // gives -1.
        return Long.compare(getDelay(TimeUnit.MILLISECONDS), other.getDelay(TimeUnit.MILLISECONDS));
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return this.future.b.get();
    }

    @Override
    public Object get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.future.b.get(timeout, timeUnit);
    }

    @Override
    public long getDelay(TimeUnit timeUnit) {
        return timeUnit.convert(this.triggerTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public boolean isCancelled() {
        return this.future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return this.future.b.isDone();
    }

    @Override
    public boolean isPeriodic() {
        return false;
    }

    @Override
    public void run() {
        Completer completer = (Completer) this.pendingTask.getAndSet(null);
        if (completer != null) {
            try {
                completer.set(this.callable.call());
            } catch (Exception e) {
                // A failing callable completes the future exceptionally instead of throwing out of
                // run.
                completer.setException(e);
            }
        }
    }
}
