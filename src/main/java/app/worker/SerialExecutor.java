/*
 * Executor that queues wrapped runnables and hands them one at a time to
 * ImageLoadTask.threadPoolExecutor.
 */
package app.worker;

import app.common.DelegatingRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.loader.ImageLoadTask;

public final class SerialExecutor implements Executor {
    public final ArrayDeque queue = new ArrayDeque<>();
    public Runnable active;

    public final synchronized void scheduleNext() {
        Runnable runnable = (Runnable) this.queue.poll();
        // active becomes null when the queue is empty, which lets the next execute call start
        // dispatch again.
        this.active = runnable;
        if (runnable != null) {
            ImageLoadTask.threadPoolExecutor.execute(runnable);
        }
    }

    public final synchronized void execute(Runnable runnable) {
        this.queue.offer(new DelegatingRunnable(this, runnable, 5, false));
        if (this.active == null) {
            scheduleNext();
        }
    }

}
