/*
 * Binder plumbing for a one-method callback, handleMessage(type, json), that can be called across
 * processes. Stub is the receiving side. Its asInterface returns the local object when the binder
 * lives in this process, and wraps a remote binder in Proxy otherwise. Proxy writes the interface
 * token, the int and the string into a Parcel and transacts code 1. onTransact reads them back in
 * the same order and calls the implementation.
 */
package com.talvetor.echat.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallback extends IInterface {

	abstract class Stub extends Binder implements ICallback {
		private static final String DESCRIPTOR = "com.talvetor.echat.sdk.ICallback";
		static final int TRANSACTION_handleMessage = 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ICallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			} else {
				IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
				if (localInterface != null && localInterface instanceof ICallback) {
					return (ICallback) localInterface;
				} else {
					return new Proxy(obj);
				}
			}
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
			case TRANSACTION_handleMessage:
				// enforceInterface rejects a parcel whose token is not DESCRIPTOR, matching
				// writeInterfaceToken in Proxy.
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				String _arg1 = data.readString();
				this.handleMessage(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ICallback {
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
			public void handleMessage(int type, String json)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(type);
					data.writeString(json);
					// Flags 0 make the call wait for the reply. readException rethrows an
					// exception reported by the remote side, and the finally block returns both
					// parcels to the pool.
					mRemote.transact(Stub.TRANSACTION_handleMessage, data,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}

	}

	void handleMessage(int type, String json) throws RemoteException;
}
