/*
 * Runs a task under a per-mode policy. Modes 0 and 2 call it directly, mode 1 logs any Exception
 * instead of rethrowing it, and any other mode first sets the thread to default priority.
 */
package app.concurrent;

import com.google.android.datatransport.runtime.logging.Logging;

/**
 * A [Runnable] wrapper whose behaviour depends on its mode.
 */
public final class WrappedRunnable implements Runnable {

    public final int mode;
    public final Runnable task;

    public WrappedRunnable(Runnable task, int mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                task.run();
                break;
            }
            case 1: {
                try {
                    task.run();
                    return;
                } catch (Exception exception) {
                    Logging.e("Executor", "Background execution failure.", exception);
                    return;
                }
            }
            case 2: {
                task.run();
                break;
            }
            default: {
                android.os.Process.setThreadPriority(0);
                task.run();
                break;
            }
        }
    }

    @Override
    public String toString() {
        switch (mode) {
            case 2:
                // Only mode 2 shows the wrapped task's text; other modes use the default identity
                // string.
                return task.toString();
            default:
                return super.toString();
        }
    }
}
