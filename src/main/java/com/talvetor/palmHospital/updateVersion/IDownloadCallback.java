/*
 * Carries download progress and results across a Binder from the download service to a registered
 * listener. An implementer extends Stub, whose onTransact unpacks each incoming call by
 * transaction code and hands it to onProgress or onResult. The sender calls the same methods on
 * the object asInterface returns, which across processes is a Proxy that writes the token and
 * arguments into a Parcel, so Stub and Proxy must agree on codes and field order.
 */
package com.talvetor.palmHospital.updateVersion;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told by the download service how the new version's download goes.
 */
public interface IDownloadCallback extends IInterface {

	abstract class Stub extends Binder implements IDownloadCallback {
		private static final String DESCRIPTOR = "com.talvetor.palmHospital.updateVersion.IDownloadCallback";
		static final int TRANSACTION_onProgress = 1;
		static final int TRANSACTION_onResult = 2;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns the Stub itself when the binder lives in this process, so calls skip
		 * marshalling; otherwise wraps it in a Proxy. A null binder gives null.
		 */
		public static IDownloadCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
			if (localInterface != null && localInterface instanceof IDownloadCallback) {
				return (IDownloadCallback) localInterface;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			// The arguments are read in the order Proxy writes them.
			case TRANSACTION_onProgress:
				// Rejects a parcel whose token is not this interface's descriptor before any field
				// is read.
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				long _arg1 = data.readLong();
				long _arg2 = data.readLong();
				this.onProgress(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			case TRANSACTION_onResult:
				data.enforceInterface(DESCRIPTOR);
				this.onResult(data.readInt());
				reply.writeNoException();
				return true;
			}
			// Codes not handled here go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IDownloadCallback {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onProgress(int percent, long progress, long total)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(percent);
					data.writeLong(progress);
					data.writeLong(total);
					// Flags 0 make the call wait for the other side's reply, which readException
					// then checks, rethrowing any exception the receiver wrote.
					mRemote.transact(Stub.TRANSACTION_onProgress, data, reply, 0);
					reply.readException();
				} finally {
					// Both parcels come from a pool and are recycled even when transact throws.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onResult(int result) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(result);
					mRemote.transact(Stub.TRANSACTION_onResult, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	/**
	 * @param percent  0 to 100
	 * @param progress bytes downloaded so far
	 * @param total    bytes in the whole file
	 */
	void onProgress(int percent, long progress, long total) throws RemoteException;

	/**
	 * @param result the service's RESULT_SUCESS or RESULT_FAILED
	 */
	void onResult(int result) throws RemoteException;
}
