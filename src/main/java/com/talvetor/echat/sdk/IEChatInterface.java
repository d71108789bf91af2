/*
 * Binder plumbing for IEChatInterface, in two halves that must stay in step. Stub runs in the
 * service: onTransact reads each call's arguments from a Parcel and invokes the matching method on
 * itself. Proxy runs in the caller: it writes the same arguments, in the same order, under the
 * same transaction code. asInterface chooses between the two, so callers never build a Proxy
 * themselves. Every call is two-way, so the calling thread waits until the service's method has
 * returned, and an exception written into the reply is rethrown in the caller by readException.
 */
package com.talvetor.echat.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls from the app process into the push service (EChatService returns an EChatInterfaceStub).
 */
public interface IEChatInterface extends IInterface {

	/**
	 * Extend this in the service and implement the nine methods; the constructor's attachInterface
	 * is what lets asInterface hand back this very object in-process.
	 */
	abstract class Stub extends Binder implements IEChatInterface {
		/**
		 * Interface token: each Proxy call writes it first and each onTransact case checks it with
		 * enforceInterface, so both ends must use this exact string.
		 */
		private static final String DESCRIPTOR = "com.talvetor.echat.sdk.IEChatInterface";
		/**
		 * Both ends read these same constants, so a code picks both the method and the argument
		 * layout; two methods must never share a code.
		 */
		static final int TRANSACTION_login = 1;
		static final int TRANSACTION_connect = 2;
		static final int TRANSACTION_registerPushCallBack = 3;
		static final int TRANSACTION_getInfo = 4;
		static final int TRANSACTION_sendPacket = 5;
		static final int TRANSACTION_asyncSendPacket = 6;
		static final int TRANSACTION_send = 7;
		static final int TRANSACTION_close = 8;
		static final int TRANSACTION_isBackground = 9;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The local object within the same process, otherwise a Proxy that parcels the calls.
		 */
		public static IEChatInterface asInterface(IBinder obj) {
			// A null binder gives a null interface rather than a Proxy wrapping nothing.
			if (obj == null) {
				return null;
			}
			// queryLocalInterface finds the Stub only when obj is the Binder object itself in this
			// process; across processes it returns null and the calls go through a Proxy.
			IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
			if (localInterface != null && localInterface instanceof IEChatInterface) {
				return (IEChatInterface) localInterface;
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
			// Each case reads the arguments in the order the matching Proxy method writes them.
			switch (code) {
			// Answers the standard descriptor query; this case reads no interface token.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_login: {
				data.enforceInterface(DESCRIPTOR);
				String _userId = data.readString();
				String _token = data.readString();
				String _resourceId = data.readString();
				this.login(_userId, _token, _resourceId);
				// Writes the empty exception marker that Proxy's readException consumes before
				// anything else in the reply.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_connect: {
				data.enforceInterface(DESCRIPTOR);
				String _ip = data.readString();
				int _port = data.readInt();
				this.connect(_ip, _port);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_registerPushCallBack: {
				data.enforceInterface(DESCRIPTOR);
				// A null binder from the caller becomes a null callback here, through asInterface.
				IPushCallBack _callBack = IPushCallBack.Stub.asInterface(data.readStrongBinder());
				this.registerPushCallBack(_callBack);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getInfo: {
				data.enforceInterface(DESCRIPTOR);
				this.getInfo();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_sendPacket: {
				data.enforceInterface(DESCRIPTOR);
				int _type = data.readInt();
				String _data = data.readString();
				// The callback binder comes after type and data, the order Proxy.sendPacket writes
				// them.
				ICallback _callback = ICallback.Stub.asInterface(data.readStrongBinder());
				this.sendPacket(_type, _data, _callback);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_asyncSendPacket: {
				data.enforceInterface(DESCRIPTOR);
				int _type = data.readInt();
				String _data = data.readString();
				ICallback _callback = ICallback.Stub.asInterface(data.readStrongBinder());
				this.asyncSendPacket(_type, _data, _callback);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_send: {
				data.enforceInterface(DESCRIPTOR);
				int _type = data.readInt();
				String _data = data.readString();
				// The result goes after the exception marker, matching Proxy.send, which calls
				// readException and then readString.
				String _result = this.send(_type, _data);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_close: {
				data.enforceInterface(DESCRIPTOR);
				this.close();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_isBackground: {
				data.enforceInterface(DESCRIPTOR);
				// The boolean travels as an int: Proxy writes 1 or 0, and any non-zero value reads
				// as true.
				boolean _isBackground = data.readInt() != 0;
				this.isBackground(_isBackground);
				reply.writeNoException();
				return true;
			}
			}
			// Codes not handled above are left to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Caller-side half: mRemote is the service's binder, and each method packs its arguments
		 * under the code onTransact switches on.
		 */
		private static class Proxy implements IEChatInterface {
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
			public void login(String userId, String token, String resourceId) throws RemoteException {
				// Parcels come from a pool; the finally block recycles both even when transact or
				// readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(userId);
					data.writeString(token);
					data.writeString(resourceId);
					// Flags 0 makes this a two-way call, so this thread blocks until the service's
					// login has returned.
					mRemote.transact(Stub.TRANSACTION_login, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void connect(String ip, int port) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(ip);
					data.writeInt(port);
					mRemote.transact(Stub.TRANSACTION_connect, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void registerPushCallBack(IPushCallBack callBack) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder, which the Stub turns back into
					// null.
					data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_registerPushCallBack, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void getInfo() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getInfo, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void sendPacket(int type, String json, ICallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(type);
					data.writeString(json);
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					// Returns once the service's sendPacket has returned; the outcome reaches the
					// caller through callback, not through this reply.
					mRemote.transact(Stub.TRANSACTION_sendPacket, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void asyncSendPacket(int type, String json, ICallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(type);
					data.writeString(json);
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_asyncSendPacket, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Blocks until the service returns, up to its own 30 s wait for the reply.
			 */
			@Override
			public String send(int type, String json) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(type);
					data.writeString(json);
					mRemote.transact(Stub.TRANSACTION_send, data, reply, 0);
					reply.readException();
					// Read only after readException, because the reply holds the exception marker
					// first and then the string.
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void close() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_close, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void isBackground(boolean isBackground) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Encoded as 1 or 0 for the int read in onTransact.
					data.writeInt(isBackground ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_isBackground, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	void login(String userId, String token, String resourceId) throws RemoteException;

	void connect(String ip, int port) throws RemoteException;

	void registerPushCallBack(IPushCallBack callBack) throws RemoteException;

	void getInfo() throws RemoteException;

	void sendPacket(int type, String data, ICallback callback) throws RemoteException;

	void asyncSendPacket(int type, String data, ICallback callback) throws RemoteException;

	/**
	 * Returns the reply's strData, or null when nothing usable came back.
	 */
	String send(int type, String data) throws RemoteException;

	void close() throws RemoteException;

	void isBackground(boolean isBackground) throws RemoteException;
}
