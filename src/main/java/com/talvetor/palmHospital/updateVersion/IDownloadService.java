/*
 * Lets another component register and unregister an IDownloadCallback with the download service
 * over Binder. The service extends Stub and implements the two methods; clients reach it through
 * asInterface, which returns the Stub itself in-process or a Proxy that marshals the call. Both
 * calls carry only the callback's binder, so the receiving side rebuilds a callback object it can
 * call back on.
 */
package com.talvetor.palmHospital.updateVersion;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The download service's binder: screens register a callback to follow the download.
 */
public interface IDownloadService extends IInterface {

	abstract class Stub extends Binder implements IDownloadService {
		private static final String DESCRIPTOR = "com.talvetor.palmHospital.updateVersion.IDownloadService";
		static final int TRANSACTION_registCallback = 1;
		static final int TRANSACTION_unregistCallback = 2;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Same choice as in the callback interface: the local object when queryLocalInterface
		 * finds one, a Proxy otherwise, null for a null binder.
		 */
		public static IDownloadService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
			if (localInterface != null && localInterface instanceof IDownloadService) {
				return (IDownloadService) localInterface;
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
			// The callback travels as its binder and is turned back into an interface here.
			case TRANSACTION_registCallback:
				data.enforceInterface(DESCRIPTOR);
				this.registCallback(IDownloadCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_unregistCallback:
				data.enforceInterface(DESCRIPTOR);
				// A null binder, sent for a null callback, comes out of asInterface as null and
				// reaches unregistCallback that way.
				this.unregistCallback(IDownloadCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IDownloadService {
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
			public void registCallback(IDownloadCallback callback) throws RemoteException {
				transactCallback(Stub.TRANSACTION_registCallback, callback);
			}

			@Override
			public void unregistCallback(IDownloadCallback callback) throws RemoteException {
				transactCallback(Stub.TRANSACTION_unregistCallback, callback);
			}

			/**
			 * Shared by both Proxy methods, since they differ only in transaction code: writes the
			 * token and the callback's binder, then waits for the reply.
			 */
			private void transactCallback(int code, IDownloadCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is written as a null binder instead of calling asBinder on
					// it.
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	void registCallback(IDownloadCallback callback) throws RemoteException;

	void unregistCallback(IDownloadCallback callback) throws RemoteException;
}
