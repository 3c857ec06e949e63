/*
 * Rebuilds Parcelable objects of many unrelated types from a Parcel, picking the type by the kind
 * number fixed at construction, so one creator class stands in for each of those types.
 * createFromParcel either passes the Parcel to the target type's Parcel constructor or reads the
 * fields itself, in the exact order the matching writer wrote them. newArray returns a typed array
 * for the same kind. Both switches map kinds 0 to 28 identically and send every other value,
 * negative ones included, to ParcelableWorkQuery, so a new kind must be added to both under the
 * same number.
 */
package parcel.creator;

import android.content.ContentValues;
import android.graphics.Point;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ResultReceiver;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.versionedparcelable.ParcelImpl;
import androidx.work.ExistingWorkPolicy;
import androidx.work.impl.r_2;
import androidx.work.multiprocess.parcelable.ParcelableConstraints;
import androidx.work.multiprocess.parcelable.ParcelableData;
import androidx.work.multiprocess.parcelable.ParcelableForegroundRequestInfo;
import androidx.work.multiprocess.parcelable.ParcelableRemoteWorkRequest;
import androidx.work.multiprocess.parcelable.ParcelableResult;
import androidx.work.multiprocess.parcelable.ParcelableRuntimeExtras;
import androidx.work.multiprocess.parcelable.ParcelableUpdateRequest;
import androidx.work.multiprocess.parcelable.ParcelableWorkContinuationImpl;
import androidx.work.multiprocess.parcelable.ParcelableWorkInfo;
import androidx.work.multiprocess.parcelable.ParcelableWorkInfos;
import androidx.work.multiprocess.parcelable.ParcelableWorkQuery;
import androidx.work.multiprocess.parcelable.ParcelableWorkRequest;

import ipc.ReceiverInterface;
import ipc.ReceiverProxy;
import ipc.ReceiverStub;

import com.zaldavex.maker.update.component.lifecycle.GridViewItem;
import com.facebook.ads.internal.util.parcelable.WrappedParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.material.badge.BadgeState$State;
import com.google.android.material.internal.ParcelableSparseBooleanArray;
import com.google.android.material.internal.ParcelableSparseIntArray;
import com.google.firebase.messaging.RemoteMessage;
import com.bramerel.editor.sticker.StickerData;
import com.bramerel.editor.sticker.TextData;
import com.bramerel.frame.collageFunction.helper.MyPoint;
import com.bramerel.frame.collageFunction.helper.Parameter;
import com.bramerel.frame.collageFunction.textsticker.BaseData;
import com.bramerel.frame.collageFunction.textsticker.MyMatrix;
import com.bramerel.frame.collageFunction.textsticker.MyPaint;
import com.yalantis.ucrop.model.AspectRatio;
import com.yandex.metrica.CounterConfiguration;
import com.yandex.metrica.impl.ob.n0_2;

import workcontinuation.ContinuationSpec;

import java.util.ArrayList;
import java.util.Locale;

public final class MultiParcelCreator implements Parcelable.Creator {
    /**
     * Selects the target type; it is fixed per instance, so each instance creates one type only.
     */
    public final int kind;

    public MultiParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // parents stays null unless kind 26 finds its parent flag set; i is the loop index used by
        // kinds 13 and 14.
        ArrayList parents = null;
        Bundle bundle = null;
        ReceiverInterface binder = null;
        int i = 0;

        switch (this.kind) {
            case 0:
                BadgeState$State badgeState = new BadgeState$State();
                badgeState.f = 255;
                badgeState.g = -2;
                badgeState.h = -2;
                badgeState.m = Boolean.TRUE;
                // Fields are read as a fixed sequence of ints, a string and serializables ending
                // with the Locale; any change in order would misalign every field that follows.
                badgeState.c = parcel.readInt();
                badgeState.d = (Integer) parcel.readSerializable();
                badgeState.e = (Integer) parcel.readSerializable();
                badgeState.f = parcel.readInt();
                badgeState.g = parcel.readInt();
                badgeState.h = parcel.readInt();
                badgeState.j = parcel.readString();
                badgeState.k = parcel.readInt();
                badgeState.l = (Integer) parcel.readSerializable();
                badgeState.n = (Integer) parcel.readSerializable();
                badgeState.o = (Integer) parcel.readSerializable();
                badgeState.p = (Integer) parcel.readSerializable();
                badgeState.q = (Integer) parcel.readSerializable();
                badgeState.r = (Integer) parcel.readSerializable();
                badgeState.s = (Integer) parcel.readSerializable();
                badgeState.m = (Boolean) parcel.readSerializable();
                badgeState.i = (Locale) parcel.readSerializable();
                return badgeState;
            case 1:
                // validateObjectHeader returns the end offset of this object's payload. Each field
                // starts with an int header whose low 16 bits, taken by the char cast, are the
                // field id. Field 2 holds the message bundle, any other field is skipped by its
                // length, and ensureAtEnd checks that the position lands exactly on the end.
                // Without field 2 the bundle passed on is null.
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        bundle = SafeParcelReader.createBundle(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new RemoteMessage(bundle);
            case 2:
                return new StickerData(parcel);
            case 3:
                return new TextData(parcel);
            case 4:
                return new ActivityResult(parcel);
            case 5:
                return new IntentSenderRequest(parcel);
            case 6:
                // A null binder leaves the receiver's c field null.
                ResultReceiver resultReceiver = new ResultReceiver();
                IBinder strongBinder = parcel.readStrongBinder();
                int transactionCode = ReceiverStub.transactionCode;
                if (strongBinder != null) {
                    // A binder from the same process yields its local ReceiverInterface, which is
                    // used directly. A remote binder, or a local object of another type, is
                    // wrapped in a ReceiverProxy that holds the raw binder.
                    IInterface iInterface = strongBinder.queryLocalInterface("android.support.v4.os.IResultReceiver");
                    if (iInterface == null || !(iInterface instanceof ReceiverInterface)) {
                        ReceiverProxy proxy = new ReceiverProxy();
                        proxy.remote = strongBinder;
                        binder = proxy;
                    } else {
                        binder = (ReceiverInterface) iInterface;
                    }
                }
                resultReceiver.c = binder;
                return resultReceiver;
            case 7:
                Point myPoint = new MyPoint();
                // x is read before y, matching the order in which they were written.
                myPoint.x = parcel.readInt();
                myPoint.y = parcel.readInt();
                return myPoint;
            case 8:
                return new Parameter(parcel);
            case 9:
                return new BaseData(parcel);
            case 10:
                return new MyMatrix(parcel);
            case 11:
                return new MyPaint(parcel);
            case 12:
                return new GridViewItem(parcel);
            case 13:
                // The layout is a count, then all keys as an int array, then all values, paired by
                // index. Count 2, keys [5, 9] and values [true, false] give 5→true and 9→false. A
                // count of 0 yields an empty array.
                int booleanCount = parcel.readInt();
                SparseBooleanArray sparseBooleanArray = new ParcelableSparseBooleanArray(booleanCount);
                int[] booleanKeys = new int[booleanCount];
                boolean[] booleanValues = new boolean[booleanCount];
                parcel.readIntArray(booleanKeys);
                parcel.readBooleanArray(booleanValues);
                while (i < booleanCount) {
                    sparseBooleanArray.put(booleanKeys[i], booleanValues[i]);
                    i++;
                }
                return sparseBooleanArray;
            case 14:
                // Same layout as kind 13 but with int values; i starts at 0 here too, because each
                // call runs only one case.
                int intCount = parcel.readInt();
                SparseIntArray sparseIntArray = new ParcelableSparseIntArray(intCount);
                int[] intKeys = new int[intCount];
                int[] intValues = new int[intCount];
                parcel.readIntArray(intKeys);
                parcel.readIntArray(intValues);
                while (i < intCount) {
                    sparseIntArray.put(intKeys[i], intValues[i]);
                    i++;
                }
                return sparseIntArray;
            case 15:
                // The bundle is read with the class loader of n0_2, and the ContentValues are
                // taken from its single named entry.
                return new CounterConfiguration((ContentValues) parcel.readBundle(n0_2.class.getClassLoader()).getParcelable("com.yandex.metrica.CounterConfiguration.data"));
            case 16:
                return new WrappedParcelable(parcel);
            case 17:
                return new AspectRatio(parcel);
            case 18:
                return new ParcelImpl(parcel);
            case 19:
                return new ParcelableConstraints(parcel);
            case 20:
                return new ParcelableData(parcel);
            case 21:
                return new ParcelableForegroundRequestInfo(parcel);
            case 22:
                return new ParcelableRemoteWorkRequest(parcel);
            case 23:
                return new ParcelableResult(parcel);
            case 24:
                return new ParcelableRuntimeExtras(parcel);
            case 25:
                return new ParcelableUpdateRequest(parcel);
            case 26:
                ParcelableWorkContinuationImpl parcelableWorkContinuationImpl = new ParcelableWorkContinuationImpl();
                // The sequence is: a presence flag, where 1 means a name string follows and
                // anything else leaves the name null; the policy as an index into
                // ParcelableWorkContinuationImpl.d; the work count and each work request; then a
                // parent flag and, when it is 1, a parent count and each parent continuation.
                String name = parcel.readInt() == 1 ? parcel.readString() : null;
                ExistingWorkPolicy existingWorkPolicy = ParcelableWorkContinuationImpl.d[parcel.readInt()];
                int workCount = parcel.readInt();
                ArrayList works = new ArrayList<>(workCount);
                ClassLoader classLoader = ParcelableWorkContinuationImpl.class.getClassLoader();

                for (int workIndex = 0; workIndex < workCount; workIndex++) {
                    // Each wrapped request is unwrapped to its c field, so the continuation stores
                    // the inner objects rather than the Parcelable wrappers.
                    works.add((r_2) ((ParcelableWorkRequest) parcel.readParcelable(classLoader)).c);
                }

                // With any flag other than 1 no parent data follows, and parents stays null rather
                // than empty.
                if (parcel.readInt() == 1) {
                    int parentCount = parcel.readInt();
                    parents = new ArrayList<>(parentCount);
                    for (int parentIndex = 0; parentIndex < parentCount; parentIndex++) {
                        parents.add(((ParcelableWorkContinuationImpl) parcel.readParcelable(classLoader)).c);
                    }
                }
                parcelableWorkContinuationImpl.c = new ContinuationSpec(name, existingWorkPolicy, works, parents);
                return parcelableWorkContinuationImpl;
            case 27:
                return new ParcelableWorkInfo(parcel);
            case 28:
                return new ParcelableWorkInfos(parcel);
            // Reached by kind 29 and by any kind outside 0 to 28.
            default:
                return new ParcelableWorkQuery(parcel);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                return new BadgeState$State[size];
            case 1:
                return new RemoteMessage[size];
            case 2:
                return new StickerData[size];
            case 3:
                return new TextData[size];
            case 4:
                return new ActivityResult[size];
            case 5:
                return new IntentSenderRequest[size];
            case 6:
                return new ResultReceiver[size];
            case 7:
                return new MyPoint[size];
            case 8:
                return new Parameter[size];
            case 9:
                return new BaseData[size];
            case 10:
                return new MyMatrix[size];
            case 11:
                return new MyPaint[size];
            case 12:
                return new GridViewItem[size];
            case 13:
                return new ParcelableSparseBooleanArray[size];
            case 14:
                return new ParcelableSparseIntArray[size];
            case 15:
                return new CounterConfiguration[size];
            case 16:
                return new WrappedParcelable[size];
            case 17:
                return new AspectRatio[size];
            case 18:
                return new ParcelImpl[size];
            case 19:
                return new ParcelableConstraints[size];
            case 20:
                return new ParcelableData[size];
            case 21:
                return new ParcelableForegroundRequestInfo[size];
            case 22:
                return new ParcelableRemoteWorkRequest[size];
            case 23:
                return new ParcelableResult[size];
            case 24:
                return new ParcelableRuntimeExtras[size];
            case 25:
                return new ParcelableUpdateRequest[size];
            case 26:
                return new ParcelableWorkContinuationImpl[size];
            case 27:
                return new ParcelableWorkInfo[size];
            case 28:
                return new ParcelableWorkInfos[size];
            default:
                return new ParcelableWorkQuery[size];
        }
    }
}
