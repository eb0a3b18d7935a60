/*
 * Defines a binder interface whose three calls read, replace and erase a SharedData record across
 * processes, plus the Stub and Proxy pair that carries those calls. A client wraps a service's
 * IBinder with asInterface. Each Proxy call writes the interface token and its arguments into a
 * Parcel and transacts with a fixed code: 1 reads, 2 updates, 3 clears. On the service side,
 * onTransact checks the token, hands the code to the matching abstract method, and writes the
 * result back in the same layout the Proxy reads. A nullable SharedData travels as an int flag, 1
 * or 0, followed by the parcelled object only when the flag is 1.
 */
package jp.co.weltalin.yconnect.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ISharedDataService extends IInterface {
	public abstract static class Stub extends Binder implements jp.co.weltalin.yconnect.sdk.ISharedDataService {
		private static class Proxy implements jp.co.weltalin.yconnect.sdk.ISharedDataService {
			/**
			 * Static fallback read through getDefaultImpl; while it is null, every Proxy call
			 * reads its result from the reply parcel.
			 */
			public static jp.co.weltalin.yconnect.sdk.ISharedDataService sDefaultImpl;
			private IBinder mRemote;

			Proxy(IBinder iBinder) {
				this.mRemote = iBinder;
			}
		
			public IBinder asBinder() {
				return mRemote;
			}

			public jp.co.weltalin.yconnect.sdk.SharedData getSharedData() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				SharedData sharedData = null;
				try {
					data.writeInterfaceToken("jp.co.weltalin.yconnect.sdk.ISharedDataService");
					// transact returns false when the remote did not handle code 1, and only then,
					// if a default implementation is set, is the call delegated to it. Otherwise
					// readException rethrows any exception the service wrote, and the flag decides
					// between null and a parsed SharedData.
					if (mRemote.transact(1, data, reply, 0) || getDefaultImpl() == null) {
						reply.readException();
						if (reply.readInt() != 0) {
							sharedData = SharedData.CREATOR.createFromParcel(reply);
						}
						return sharedData;
					}
					return getDefaultImpl().getSharedData();
				} finally {
					// Parcel.obtain takes parcels from a pool, and they are recycled in finally so
					// every path returns them, including when transact or readException throws.
					reply.recycle();
					data.recycle();
				}
			}

			public void clearSharedData() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.weltalin.yconnect.sdk.ISharedDataService");
					if (mRemote.transact(3, data, reply, 0) || getDefaultImpl() == null) {
						reply.readException();
						return;
					}
					getDefaultImpl().clearSharedData();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void updateSharedData(jp.co.weltalin.yconnect.sdk.SharedData sharedData) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.weltalin.yconnect.sdk.ISharedDataService");
					// Writes the 1/0 presence flag that onTransact reads for code 2 before it
					// decides whether to unparcel a SharedData.
					if (sharedData != null) {
						data.writeInt(1);
						sharedData.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					if (mRemote.transact(2, data, reply, 0) || getDefaultImpl() == null) {
						reply.readException();
						return;
					}
					getDefaultImpl().updateSharedData(sharedData);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
		private static final String DESCRIPTOR = "jp.co.weltalin.yconnect.sdk.ISharedDataService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static jp.co.weltalin.yconnect.sdk.ISharedDataService asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			}
			IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
			// A Stub in the same process is returned directly, so its calls skip parcelling. Any
			// other binder, or one whose local interface has another type, is wrapped in a Proxy.
			if (queryLocalInterface == null || !(queryLocalInterface instanceof jp.co.weltalin.yconnect.sdk.ISharedDataService)) {
				return new Proxy(iBinder);
			}
			return (jp.co.weltalin.yconnect.sdk.ISharedDataService) queryLocalInterface;
		}

		public static jp.co.weltalin.yconnect.sdk.ISharedDataService getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// The codes mirror the Proxy: 1 get, 2 update, 3 clear. INTERFACE_TRANSACTION answers
			// with the descriptor, and unknown codes go to Binder's default handling.
			// enforceInterface rejects a parcel whose token differs from DESCRIPTOR.
			if (code != 1) {
				if (code == 2) {
					data.enforceInterface(DESCRIPTOR);
					updateSharedData(data.readInt() != 0 ? SharedData.CREATOR.createFromParcel(data) : null);
					reply.writeNoException();
					return true;
				} else if (code == 3) {
					data.enforceInterface(DESCRIPTOR);
					clearSharedData();
					reply.writeNoException();
					return true;
				} else if (code != IBinder.INTERFACE_TRANSACTION) {
					return super.onTransact(code, data, reply, flags);
				} else {
					reply.writeString(DESCRIPTOR);
					return true;
				}
			} else {
				data.enforceInterface(DESCRIPTOR);
				SharedData sharedData = getSharedData();
				reply.writeNoException();
				if (sharedData != null) {
					reply.writeInt(1);
					// The reply order is the no-exception header, then the 1 flag, then the
					// object, which is the order the Proxy reads. PARCELABLE_WRITE_RETURN_VALUE
					// marks the object as a return value.
					sharedData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
		}
	}

	public abstract void clearSharedData() throws RemoteException;

	public abstract SharedData getSharedData() throws RemoteException;

	public abstract void updateSharedData(SharedData data) throws RemoteException;
}
