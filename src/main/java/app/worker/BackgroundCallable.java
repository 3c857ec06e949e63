/*
 * Callable whose constructor-chosen type selects one of four background jobs: loading a grid
 * item's bitmap for an ImageLoadTask, deleting or sending cached crash reports, passing a string
 * to i_2.a, or passing settings to l_2.a. The image path posts its result to ImageLoadTask.handler
 * as a TaskResult as well as returning it. The report path returns a Task so that callers can
 * chain on it.
 */
package app.worker;

import android.graphics.Bitmap;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.zaldavex.maker.update.component.lifecycle.GridViewItem;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.crashlytics.internal.common.i_2;
import com.google.firebase.crashlytics.internal.common.l_2;
import com.google.firebase.crashlytics.internal.common.o_2;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import app.crash.ChainedContinuation;
import app.crash.ReportsContinuation;
import app.loader.ImageLoadTask;
import app.reportstore.ReportFileStore;
import app.reportstore.ReportPersistence;

public final class BackgroundCallable implements Callable {
    public final int type;
    public final Object target;
    /**
     * Per-type input: a Long array for type 0, a Boolean for type 1, a String for type 2, and the
     * settings object otherwise.
     */
    public Object argument;

    public BackgroundCallable(ImageLoadTask obj) {
        this.type = 0;
        this.target = obj;
    }

    public BackgroundCallable(Object obj, int type, Object argument) {
        this.type = type;
        target = obj;
        this.argument = argument;
    }


    public final Object call() {

        Object object = target;
        switch (type) {

            case 0:
                ImageLoadTask task = (ImageLoadTask) object;

                // Set before any work, so it is true even if loading fails.
                task.invoked.set(true);

                // Priority 10 is THREAD_PRIORITY_BACKGROUND, which keeps image decoding below UI
                // work.
                Process.setThreadPriority(10);

                // Only the first element is read; an empty array throws
                // ArrayIndexOutOfBoundsException.
                task.param = ((Long[]) argument)[0];

                Bitmap bitmap = null;
                GridViewItem item = task.gridItem;

                // a failed load leaves the bitmap null
                try {
                    bitmap = item.getImage();

                } catch (OutOfMemoryError e) {
                } catch (Exception e) {
                }

                TaskResult result = new TaskResult(task, new Object[]{bitmap});
                // Message what 1 carries the TaskResult whose args[0] is the bitmap, which may be
                // null.
                Message message = ImageLoadTask.handler.obtainMessage(1, result);
                message.sendToTarget();
                return bitmap;

            case 1:

                Boolean sendReports = (Boolean) argument;
                boolean send = sendReports.booleanValue();
                ReportsContinuation continuation = (ReportsContinuation) object;

                // false means delete the cached reports instead of sending them.
                if (!send) {
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
                    }

                    i_2 controller = (i_2) continuation.controller;
                    com.google.firebase.crashlytics.internal.common.e filter = i_2.p;

                    // Deletes each matching file in the controller's directory, then the contents
                    // of the three report directories below.
                    for (File files : (List<File>) ReportFileStore.toList(((File) controller.f.e).listFiles(filter))) {

                        files.delete();
                    }

                    i_2 currentController = (i_2) continuation.controller;
                    ReportFileStore fileStore = ((ReportPersistence) currentController.k.d).fileStore;
                    ReportPersistence.deleteFiles(ReportFileStore.toList(((File) fileStore.reportsDir).listFiles()));
                    ReportPersistence.deleteFiles(ReportFileStore.toList(((File) fileStore.priorityReportsDir).listFiles()));
                    ReportPersistence.deleteFiles(ReportFileStore.toList(((File) fileStore.nativeReportsDir).listFiles()));
                    // Completes currentController.o with null only after all deletions.
                    currentController.o.trySetResult(null);
                    // Returns an already-complete task so that the caller's chain continues
                    // without waiting.
                    return Tasks.forResult(null);
                }

                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
                }

                boolean granted = sendReports.booleanValue();
                o_2 arbiter = ((i_2) continuation.controller).b;
                if (!granted) {
                    arbiter.getClass();
                    throw new IllegalStateException("An invalid data collection token was used.");
                }

                TaskCompletionSource resultSource = arbiter.f;
                // Completes the arbiter's source with null before the report task is chained.
                resultSource.trySetResult(null);

                ExecutorService executor = (ExecutorService) ((i_2) continuation.controller).d.c;
                ChainedContinuation next = new ChainedContinuation(this, executor, 13, false);

                // The returned task follows continuation.task: if that task fails, the
                // ChainedContinuation is skipped and the failure propagates.
                return ((Task) continuation.task).onSuccessTask(executor, next);

            case 2:

                String value = (String) argument;
                i_2.a((i_2) object, value);
                return null;

            default:
                com.google.firebase.crashlytics.internal.settings.c_2 settings = (com.google.firebase.crashlytics.internal.settings.c_2) argument;
                return l_2.a((l_2) object, settings);

        }
    }
}
