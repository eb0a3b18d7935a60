package jp.co.weltalin.yconnect.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with transaction codes 1 get, 2 update and 3 clear. Proxy and Stub must use the
 * same codes and descriptor.
 */
public interface ISharedDataService extends IInterface {
	public abstract static class Stub extends Binder implements jp.co.weltalin.yconnect.sdk.ISharedDataService {
		/**
		 * Client side that marshals each call into parcels for a remote binder.
		 */
		private static class Proxy implements jp.co.weltalin.yconnect.sdk.ISharedDataService {
			public static jp.co.weltalin.yconnect.sdk.ISharedDataService sDefaultImpl;
			private IBinder mRemote;

			Proxy(IBinder iBinder) {
				this.mRemote = iBinder;
			}
		
			public IBinder asBinder() {
				return mRemote;
			}

			public jp.co.weltalin.yconnect.sdk.SharedData getSharedData() throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				SharedData sharedData = null;
				try {
					obtain.writeInterfaceToken("jp.co.weltalin.yconnect.sdk.ISharedDataService");
					// If transact reports the code as unhandled and a default implementation is
					// set, the call goes to that instead. Otherwise the reply is read.
					if (mRemote.transact(1, obtain, obtain2, 0) || getDefaultImpl() == null) {
						obtain2.readException();
						// The reply holds the exception header, then a flag: 1 means a SharedData
						// follows, 0 means null.
						if (obtain2.readInt() != 0) {
							sharedData = SharedData.CREATOR.createFromParcel(obtain2);
						}
						return sharedData;
					}
					return getDefaultImpl().getSharedData();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			public void clearSharedData() throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken("jp.co.weltalin.yconnect.sdk.ISharedDataService");
					if (mRemote.transact(3, obtain, obtain2, 0) || getDefaultImpl() == null) {
						obtain2.readException();
						return;
					}
					getDefaultImpl().clearSharedData();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			public void updateSharedData(jp.co.weltalin.yconnect.sdk.SharedData sharedData) throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken("jp.co.weltalin.yconnect.sdk.ISharedDataService");
					// The argument uses the same flag convention: 1 plus the parcel, or 0 for
					// null.
					if (sharedData != null) {
						obtain.writeInt(1);
						sharedData.writeToParcel(obtain, 0);
					} else {
						obtain.writeInt(0);
					}
					if (mRemote.transact(2, obtain, obtain2, 0) || getDefaultImpl() == null) {
						obtain2.readException();
						return;
					}
					getDefaultImpl().updateSharedData(sharedData);
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}
		}
		private static final String DESCRIPTOR = "jp.co.weltalin.yconnect.sdk.ISharedDataService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Inside the same process the local object is returned directly. Otherwise it is wrapped
		 * in a Proxy.
		 */
		public static jp.co.weltalin.yconnect.sdk.ISharedDataService asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			}
			IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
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

		/**
		 * enforceInterface rejects a parcel whose interface token differs from DESCRIPTOR before
		 * any method runs.
		 */
		public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
			if (i != 1) {
				if (i == 2) {
					parcel.enforceInterface(DESCRIPTOR);
					updateSharedData(parcel.readInt() != 0 ? SharedData.CREATOR.createFromParcel(parcel) : null);
					parcel2.writeNoException();
					return true;
				} else if (i == 3) {
					parcel.enforceInterface(DESCRIPTOR);
					clearSharedData();
					parcel2.writeNoException();
					return true;
				} else if (i != IBinder.INTERFACE_TRANSACTION) {
					return super.onTransact(i, parcel, parcel2, i2);
				} else {
					parcel2.writeString(DESCRIPTOR);
					return true;
				}
			} else {
				parcel.enforceInterface(DESCRIPTOR);
				SharedData sharedData = getSharedData();
				parcel2.writeNoException();
				if (sharedData != null) {
					parcel2.writeInt(1);
					// Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, marking this as a return value.
					sharedData.writeToParcel(parcel2, 1);
				} else {
					parcel2.writeInt(0);
				}
				return true;
			}
		}
	}

	public abstract void clearSharedData() throws RemoteException;

	public abstract SharedData getSharedData() throws RemoteException;

	public abstract void updateSharedData(SharedData data) throws RemoteException;
}
