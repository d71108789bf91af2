/*
 * Binder plumbing for IPushCallBack, running the other way from IEChatInterface: the app process
 * passes a Stub's binder to registerPushCallBack, and the service calls back through a Proxy. Both
 * transactions are two-way, so the service thread that pushes waits until the app's handler has
 * returned, and any exception the handler writes into the reply is rethrown there.
 */
package com.talvetor.echat.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback from the push service to the app process: pushes (code 0 with EChatResponse JSON, or an
 * error code with its message) and connection status changes.
 */
public interface IPushCallBack extends IInterface {

	/**
	 * Implement both methods in the app process; the constructor registers this object under
	 * DESCRIPTOR for asInterface.
	 */
	abstract class Stub extends Binder implements IPushCallBack {
		/**
		 * Both ends must use this exact token; enforceInterface rejects a call written under any
		 * other.
		 */
		private static final String DESCRIPTOR = "com.talvetor.echat.sdk.IPushCallBack";
		static final int TRANSACTION_handleMessage = 1;
		static final int TRANSACTION_handleEChatStateChange = 2;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The local object within the same process, otherwise a Proxy that parcels the calls.
		 */
		public static IPushCallBack asInterface(IBinder obj) {
			// Null in, null out; otherwise the local Stub when obj lives in this process, else a
			// new Proxy.
			if (obj == null) {
				return null;
			}
			IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
			if (localInterface != null && localInterface instanceof IPushCallBack) {
				return (IPushCallBack) localInterface;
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
			// Standard descriptor query, answered without an interface token.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			// Arguments are read in the order Proxy writes them.
			case TRANSACTION_handleMessage:
				data.enforceInterface(DESCRIPTOR);
				// code is read before msg, the order Proxy.handleMessage writes them.
				int _code = data.readInt();
				String _msg = data.readString();
				this.handleMessage(_code, _msg);
				reply.writeNoException();
				return true;
			case TRANSACTION_handleEChatStateChange:
				data.enforceInterface(DESCRIPTOR);
				int _status = data.readInt();
				this.handleEChatStateChange(_status);
				reply.writeNoException();
				return true;
			}
			// Other codes are left to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IPushCallBack {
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
			public void handleMessage(int code, String msg) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(code);
					data.writeString(msg);
					// Blocks until the app's handleMessage returns; readException then rethrows
					// any exception written into the reply.
					mRemote.transact(Stub.TRANSACTION_handleMessage, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void handleEChatStateChange(int status) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(status);
					mRemote.transact(Stub.TRANSACTION_handleEChatStateChange, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	void handleMessage(int code, String msg) throws RemoteException;

	void handleEChatStateChange(int status) throws RemoteException;
}
