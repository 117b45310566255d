/*
 * Base for Binder client proxies: obtainWithToken starts a request Parcel with the interface
 * descriptor, and transactAndRead sends it synchronously with flags 0, rethrows any exception the
 * reply carries, and returns the reply for the caller to read and recycle.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteInterfaceProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public RemoteInterfaceProxy(IBinder iBinder, String str) {
        this.binder = iBinder;
        this.descriptor = str;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public final Parcel obtainWithToken() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    public final Parcel transactAndRead(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(i, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            // The request is recycled whatever happens, so callers must not reuse it after this
            // call.
            parcel.recycle();
        }
    }
}
