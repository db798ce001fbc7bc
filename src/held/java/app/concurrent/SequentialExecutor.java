/*
 * Runs tasks one after another over a delegate executor. Commands gather in queue. A call that
 * finds state RUNNING or QUEUED only enqueues, while any other call also submits drainTask to the
 * delegate. The queue's lock guards queue, state and sequence.
 */
package app.concurrent;

import java.util.ArrayDeque;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * An [Executor] that runs tasks one at a time in the order they were submitted.
 * It wraps another [Executor] to actually perform the tasks.
 */
public final class SequentialExecutor implements Executor {

    public final ArrayDeque queue = new ArrayDeque();
    public final TaskRunnable drainTask = new TaskRunnable(1, this);
    public WorkerState state;
    public long sequence;
    public final Executor delegate;

    public SequentialExecutor(Executor delegate) {
        this.state = WorkerState.IDLE;
        this.sequence = 0L;
        Objects.requireNonNull(delegate);
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        Objects.requireNonNull(command);
        WrappedRunnable runnable;
        long startSequence;
        ArrayDeque arrayDeque = this.queue;
        synchronized (arrayDeque) {
            if (this.state != WorkerState.RUNNING && this.state != WorkerState.QUEUED) {
                startSequence = this.sequence;
                // The wrapper gives this entry its own identity, so a failed submit can remove
                // exactly this entry with removeLastOccurrence.
                runnable = new WrappedRunnable(command, 0);
                this.queue.add(runnable);
                this.state = WorkerState.QUEUING;
            } else {
                this.queue.add(command);
                return;
            }
        }
        try {
            this.delegate.execute(this.drainTask);
        } catch (RuntimeException | Error e) {
            ArrayDeque arrayDeque2 = this.queue;
            synchronized (arrayDeque2) {
                boolean removed = false;
                if ((this.state == WorkerState.IDLE || this.state == WorkerState.QUEUING)
                        && this.queue.removeLastOccurrence(runnable)) {
                    removed = true;
                }
                // Failures other than rejection are always rethrown; a rejection is swallowed only
                // when this entry could no longer be removed from the queue.
                if (!(e instanceof RejectedExecutionException) || removed) {
                    throw e;
                }
            }
            return;
        }
        if (this.state != WorkerState.QUEUING) {
            return;
        }
        synchronized (this.queue) {
            // QUEUED is written only if sequence still equals the value read when this entry was
            // queued and the state is still QUEUING.
            if (this.sequence == startSequence && this.state == WorkerState.QUEUING) {
                this.state = WorkerState.QUEUED;
            }
        }
    }
}
