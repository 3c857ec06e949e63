/*
 * Client-side proxy that marshals launchReviewFlow into a one-way binder transaction on the remote
 * review service.
 */
package app.review;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class ReviewServiceProxy implements ReviewService, IInterface {

    public final IBinder remote;

    public ReviewServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override // app.review.ReviewService
    public final void launchReviewFlow(
            String packageName, Bundle extras, IBinder callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
        data.writeString(packageName);
        // The 1 marks a present Bundle ahead of its fields, so extras must be non-null or
        // writeToParcel throws.
        data.writeInt(1);
        extras.writeToParcel(data, 0);
        data.writeStrongBinder(callback);
        try {
            // Uses code 2 with flag 1 (FLAG_ONEWAY) and no reply parcel, so the call returns
            // without waiting for the service.
            remote.transact(2, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return remote;
    }
}
