/*
 * Runs submitted tasks on the target its mode selects: a fixed pool of two threads, an A0_2
 * reached through t().f0, or a LooperHandler that posts to the main Looper or a given one. execute
 * casts target according to mode, so the mode and the target's type must match.
 */
package app.concurrent;

import app.core.ProcessAudioUpload;

import V5.A0_2;

import D2.LooperHandler;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An [Executor] that runs tasks on a thread pool, a scheduler or a
 * [Looper] thread, depending on its mode.
 */
public final class HandlerExecutor implements Executor {

    public static volatile HandlerExecutor instance;
    public final int mode;
    public final Object target;

    public HandlerExecutor(A0_2 target) {
        this.mode = 1;
        this.target = target;
    }

    public HandlerExecutor(Looper target) {
        this.mode = 3;
        this.target = new LooperHandler(target, 3);
    }

    /**
     * Mode 2 builds a main-Looper handler; every other value builds the two-thread pool, which
     * execute uses as such only in mode 0.
     */
    public HandlerExecutor(int mode) {
        this.mode = mode;
        switch (mode) {
            case 2: {
                LooperHandler LooperHandler = new LooperHandler(
                        Looper.getMainLooper(), 5, false);
                Looper.getMainLooper();
                this.target = LooperHandler;
                break;
            }
            default: {
                this.target = Executors.newFixedThreadPool(
                        2, new ProcessAudioUpload(3));
                break;
            }
        }
    }

    @Override
    public void execute(Runnable command) {
        switch (mode) {
            case 0: {
                ((ExecutorService) target).execute(command);
                break;
            }
            case 1: {
                ((A0_2) target).t().f0(command);
                break;
            }
            case 2: {
                ((LooperHandler) target).post(command);
                break;
            }
            // Mode 3, set by the Looper constructor, lands here and posts to that Looper's thread.
            default: {
                ((LooperHandler) target).post(command);
                break;
            }
        }
    }
}
