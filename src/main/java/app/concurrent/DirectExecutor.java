package app.concurrent;

import java.util.concurrent.Executor;

/**
 * An [Executor] that runs tasks on the calling thread, or on a new thread
 * depending on its mode.
 */
public final class DirectExecutor implements Executor {

    public static volatile DirectExecutor instance;
    public final int mode;

    public DirectExecutor(int mode) {
        this.mode = mode;
    }

    @Override
    public void execute(Runnable task) {
        // Modes 0 and 1 run the task on the caller, so execute returns only when it finishes. Any
        // other mode starts a new thread for each task.
        switch (mode) {
            case 0:
                task.run();
                return;
            case 1:
                task.run();
                return;
            default:
                new Thread(task).start();
                return;
        }
    }
}
