/*
 * Holds the state for a binding to the in-app review service: context, logger, bind intent, the
 * bound service proxy, pending completions and a death recipient. getHandler gives every instance
 * with the same service name one shared background handler thread. failPendingTasks fails each
 * waiting completion, and ServiceTask reads and clears the isBound, reviewService and
 * serviceConnection fields.
 */
package app.review;

import app.playcore.BinderDeathRecipient;
import app.playcore.PlayCoreLogger;
import app.playcore.PlayServiceConnection;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public final class ReviewServiceConnection {
    /**
     * Static and shared by all instances, keyed by service name, and guarded by synchronizing on
     * the map itself.
     */
    public static final HashMap handlers = new HashMap<>();
    public final Context context;
    public final PlayCoreLogger logger;
    public final String serviceName;
    public final Intent bindIntent;
    public final WeakReference connectionRef;
    public final ArrayList pendingTasks;
    /**
     * Completions still waiting on the service; they are read and cleared only under lock.
     */
    public final HashSet pendingCompletions;
    public final Object lock;
    public final BinderDeathRecipient deathRecipient;
    public final AtomicInteger sequence;

    public boolean isBound;
    public ReviewService reviewService;
    public PlayServiceConnection serviceConnection;

    public ReviewServiceConnection(Context context, PlayCoreLogger logger, Intent intent) {

        this.pendingTasks = new ArrayList<>();
        this.pendingCompletions = new HashSet<>();
        this.lock = new Object();
        this.deathRecipient = new BinderDeathRecipient(this, 1);
        this.sequence = new AtomicInteger(0);

        this.context = context;
        this.logger = logger;
        this.serviceName = "com.google.android.finsky.inappreviewservice.InAppReviewService";
        this.bindIntent = intent;
        this.connectionRef = new WeakReference(null);
    }

    /**
     * Starts a HandlerThread at priority 10 (THREAD_PRIORITY_BACKGROUND) only the first time a
     * name is seen, so later calls reuse the same looper instead of starting new threads.
     */
    public final Handler getHandler() {
        HashMap hashMap = ReviewServiceConnection.handlers;
        synchronized (hashMap) {
            if (!hashMap.containsKey(this.serviceName)) {
                HandlerThread handlerThread = new HandlerThread(this.serviceName, 10);
                handlerThread.start();
                hashMap.put(this.serviceName, new Handler(handlerThread.getLooper()));
            }
            return (Handler) hashMap.get(this.serviceName);
        }
    }


    /**
     * Each completion gets a RemoteException naming the service. Clearing the set afterwards stops
     * a second call from touching them again.
     */
    public final void failPendingTasks() {
        synchronized (this.lock) {
            Iterator it = this.pendingCompletions.iterator();
            while (it.hasNext()) {
                ((TaskCompletionSource) it.next()).trySetException(
                        new RemoteException(String.valueOf(this.serviceName).concat(" : Binder has died.")));
            }
            this.pendingCompletions.clear();
        }
    }
}
