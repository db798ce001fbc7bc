package app.concurrent;

import androidx.camera.core.impl.utils.executor.CameraXExecutors;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * An [Executor] that uses a background thread pool to execute tasks.
 */
public final class PoolExecutor implements Executor {

    public static volatile PoolExecutor instance;
    public final int mode;
    public final Executor delegate;

    public PoolExecutor(ExecutorService executor) {
        this.mode = 1;
        this.delegate = executor;
    }

    public PoolExecutor() {
        this.mode = 0;
        // This mode uses CameraX's I/O pool: two threads; extra tasks wait in the pool's unbounded
        // queue.
        this.delegate = CameraXExecutors.ioExecutor();
    }

    @Override
    public void execute(Runnable task) {
        switch (mode) {
            case 0:
                delegate.execute(task);
                return;
            default: {
                // With a supplied executor, exceptions from the task are logged here and do not
                // reach that executor's thread.
                WrappedRunnable wrapped = new WrappedRunnable(task, 1);
                delegate.execute(wrapped);
                return;
            }
        }
    }
}
