/*
 * Runnable base that calls runTask and routes any Exception it throws to an optional
 * TaskCompletionSource.
 */
package app.review;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskRunnable implements Runnable {
    public final TaskCompletionSource completionSource;

    public TaskRunnable(TaskCompletionSource taskCompletionSource) {

        this.completionSource = taskCompletionSource;
    }

    public TaskRunnable() {
        this.completionSource = null;
    }

    public abstract void runTask();

    @Override // java.lang.Runnable
    public final void run() {
        try {
            runTask();
        } catch (Exception e) {
            // Without a completion source the exception is dropped. Errors are not caught and
            // still propagate.
            if (completionSource != null) {
                completionSource.trySetException(e);
            }
        }
    }
}
