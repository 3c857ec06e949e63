/*
 * Binder interface whose one call starts the review flow, passing a package name, extras and a
 * callback binder.
 */
package app.review;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ReviewService extends IInterface {
    void launchReviewFlow(String packageName, Bundle extras, android.os.IBinder callback) throws RemoteException;
}
