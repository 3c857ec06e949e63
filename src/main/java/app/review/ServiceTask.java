/*
 * Runnable for the review connection whose type picks the job. Type 0 unbinds and fails pending
 * completions, and any other type unlinks the death recipient from a lost service and clears its
 * state.
 */
package app.review;

import app.playcore.PlayServiceConnection;

public final class ServiceTask extends TaskRunnable {
    public final Object target;
    public final int type;

    public ServiceTask(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }


    @Override
    public final void runTask() {
        switch (type) {

            case 0:
                ReviewServiceConnection connection = (ReviewServiceConnection) target;

                // Unbinds only when a service proxy exists.
                if (connection.reviewService != null) {
                    connection.logger.log("Unbind from service.", new Object[0]);
                    connection.context.unbindService(connection.serviceConnection);
                    connection.isBound = false;
                    connection.reviewService = null;
                    connection.serviceConnection = null;
                }
                // Runs even when nothing was bound, so waiting callers are failed rather than left
                // pending.
                connection.failPendingTasks();
                break;

            default:
                PlayServiceConnection serviceConnection = (PlayServiceConnection) target;
                ReviewServiceConnection owner = (ReviewServiceConnection) serviceConnection.owner;
                owner.logger.log("unlinkToDeath");
                // Needs owner.reviewService to be set. With no completion source, an exception
                // here is swallowed by TaskRunnable.run.
                owner.reviewService.asBinder().unlinkToDeath(owner.deathRecipient, 0);
                owner = (ReviewServiceConnection) serviceConnection.owner;
                owner.reviewService = null;
                owner.isBound = false;
        }
    }
}
