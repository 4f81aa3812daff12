/*
 * Queues runnables and hands them to the backing executor one at a time. The one being run sits in
 * active, and the rest wait in tasks in arrival order. Both methods are synchronized on this
 * object, so adding and advancing never interleave.
 */
package sync;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.dispatch.TaskRunnable;

/**
 * Serial executor: runs the given runnables one at a time, in the order given, on a backing
 * executor. Each is wrapped as TaskRunnable(this, runnable, 4), which calls unlock() when the
 * runnable ends, also when it throws; unlock() then hands the next one to the backing executor.
 */
public final class SerialExecutor implements Executor {
    public final Executor executor;
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final synchronized void execute(Runnable runnable) {
        this.tasks.add(new TaskRunnable(this, runnable, 4));
        if (this.active == null) {
            unlock();
        }
    }

    public final synchronized void unlock() {
        // poll gives null on an empty queue, which leaves active null, so the next execute starts
        // the chain again.
        this.active = this.tasks.poll();
        if (this.active != null) {
            this.executor.execute(this.active);
        }
    }
}
