/*
 * Pairs an ImageLoadTask with the result values posted for it to ImageLoadTask.handler.
 */
package app.worker;

import app.loader.ImageLoadTask;

public final class TaskResult {
    public final ImageLoadTask task;
    public final Object[] args;

    public TaskResult(ImageLoadTask task, Object... args) {
        this.task = task;
        this.args = args;
    }
}
