/*
 * Binder interface for the audio engine. Callers get an IVoeRemoteService from Stub.asInterface,
 * which is either the service object itself or a Proxy that writes each call into a Parcel and
 * sends it over the IBinder. On the service side, Stub.onTransact reads the Parcel back by
 * transaction code and calls the same-named method of the implementation. Proxy and onTransact
 * must agree on every code and on the order and type of every argument and result. Booleans travel
 * as ints 1 and 0 in both directions, and every call blocks until its reply arrives.
 */
package tb.audio.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of VoeRemoteService, the audio engine running in its own process.
 */
public interface IVoeRemoteService extends IInterface {

	/**
	 * Binder stub. DESCRIPTOR must be identical in both processes, or enforceInterface rejects the
	 * call.
	 */
	abstract class Stub extends Binder implements IVoeRemoteService {
		/**
		 * Each Proxy call writes it as the interface token, and it is returned for
		 * INTERFACE_TRANSACTION.
		 */
		private static final String DESCRIPTOR = "tb.audio.service.IVoeRemoteService";
		/**
		 * The codes run consecutively from FIRST_CALL_TRANSACTION (1), in the same order as the
		 * interface methods, so GetQOS is 11. Inserting a method in the middle shifts every later
		 * code, so both processes must carry the same table.
		 */
		static final int TRANSACTION_AudioInit = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_AudioUnInit = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_GetVersion = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_SetMinBufferSize = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_GetVolumeInDB = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_StartRecord = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_StopRecord = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_SetProcessStatus = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_SetAecmMode = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_StartPlay = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_GetQOS = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_StopPlay = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_GetProcessId = IBinder.FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_SetVolumeScaleRatio = IBinder.FIRST_CALL_TRANSACTION + 13;

		public Stub() {
			// This makes queryLocalInterface(DESCRIPTOR) return this object, which lets
			// asInterface skip the Proxy in the same process.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Within the same process the local object is returned directly. Across processes, calls
		 * go through a Proxy that parcels them.
		 */
		public static IVoeRemoteService asInterface(IBinder obj) {
			// A null binder gives a null interface rather than a Proxy.
			if (obj == null) {
				return null;
			} else {
				IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
				// A local object under this descriptor that does not implement the interface falls
				// through to a Proxy.
				if (localInterface != null && localInterface instanceof IVoeRemoteService) {
					return (IVoeRemoteService) localInterface;
				} else {
					return new Proxy(obj);
				}
			}
		}

		@Override
		public IBinder asBinder() {
			// The stub is its own binder, while the Proxy hands back the remote one.
			return this;
		}

		/**
		 * Each case reads the arguments in the order Proxy writes them. Booleans travel as ints.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			// Answered without enforceInterface, because this code is how the other side asks
			// which interface the binder speaks.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_AudioInit: {
				// enforceInterface consumes the token written by _obtain, so the arguments are
				// read after it; a different token makes it throw SecurityException.
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				this.AudioInit(_arg0, _arg1);
				// The no-exception header goes first because the Proxy calls readException before
				// reading any result.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_AudioUnInit:
				data.enforceInterface(DESCRIPTOR);
				this.AudioUnInit();
				reply.writeNoException();
				return true;
			case TRANSACTION_GetVersion: {
				data.enforceInterface(DESCRIPTOR);
				String _result = this.GetVersion();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_SetMinBufferSize: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				this.SetMinBufferSize(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_GetVolumeInDB: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.GetVolumeInDB();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_StartRecord: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				boolean _result = this.StartRecord(_arg0, _arg1);
				reply.writeNoException();
				// The boolean result is written as an int, and the Proxy turns any nonzero value
				// back into true.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_StopRecord: {
				data.enforceInterface(DESCRIPTOR);
				// Any nonzero int reads as true, matching the 1 or 0 the Proxy writes.
				boolean _arg0 = data.readInt() != 0;
				this.StopRecord(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_SetProcessStatus: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				boolean _arg1 = data.readInt() != 0;
				boolean _result = this.SetProcessStatus(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_SetAecmMode: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				boolean _result = this.SetAecmMode(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_StartPlay: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				boolean _result = this.StartPlay(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_GetQOS: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _result = this.GetQOS(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_StopPlay: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				this.StopPlay(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_GetProcessId: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.GetProcessId();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_SetVolumeScaleRatio: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				// The int comes before the float here because the Proxy writes them in that order.
				float _arg1 = data.readFloat();
				boolean _result = this.SetVolumeScaleRatio(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			}
			// Codes outside this table go to Binder's own handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client side of the interface. Each method builds a data Parcel with _obtain and writes
		 * the arguments in the order onTransact reads them. It then sends the Parcel with
		 * _transact and reads any result from the reply, recycling both Parcels once the call
		 * finishes.
		 */
		private static class Proxy implements IVoeRemoteService {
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

			/**
			 * Sends a call with flags 0, so it waits for the reply, and rethrows any exception the
			 * remote side wrote. The caller reads the result from reply before recycling it.
			 */
			private Parcel _transact(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					mRemote.transact(code, data, reply, 0);
					reply.readException();
				} catch (RemoteException e) {
					reply.recycle();
					throw e;
				} catch (RuntimeException e) {
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
				return reply;
			}

			private Parcel _obtain() {
				Parcel data = Parcel.obtain();
				// The token must come before any argument, because enforceInterface on the other
				// side reads it first.
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			@Override
			public void AudioInit(String logpath, String filepath) throws RemoteException {
				Parcel data = _obtain();
				data.writeString(logpath);
				data.writeString(filepath);
				// Calls with no result still wait for the reply, so a remote exception surfaces
				// through readException before the reply is recycled.
				_transact(Stub.TRANSACTION_AudioInit, data).recycle();
			}

			@Override
			public void AudioUnInit() throws RemoteException {
				_transact(Stub.TRANSACTION_AudioUnInit, _obtain()).recycle();
			}

			@Override
			public String GetVersion() throws RemoteException {
				Parcel reply = _transact(Stub.TRANSACTION_GetVersion, _obtain());
				try {
					// The read sits inside try so the reply is recycled even if reading fails.
					return reply.readString();
				} finally {
					reply.recycle();
				}
			}

			@Override
			public void SetMinBufferSize(int nPlayBack, int nRecording) throws RemoteException {
				Parcel data = _obtain();
				data.writeInt(nPlayBack);
				data.writeInt(nRecording);
				_transact(Stub.TRANSACTION_SetMinBufferSize, data).recycle();
			}

			@Override
			public int GetVolumeInDB() throws RemoteException {
				// _readInt both reads the result and recycles the reply.
				return _readInt(_transact(Stub.TRANSACTION_GetVolumeInDB, _obtain()));
			}

			@Override
			public boolean StartRecord(int nCodec, int nDstPort) throws RemoteException {
				Parcel data = _obtain();
				data.writeInt(nCodec);
				data.writeInt(nDstPort);
				// Comparing with 0 reverses the stub's 1 or 0 encoding.
				return _readInt(_transact(Stub.TRANSACTION_StartRecord, data)) != 0;
			}

			@Override
			public void StopRecord(boolean bStopDevice) throws RemoteException {
				Parcel data = _obtain();
				data.writeInt(bStopDevice ? 1 : 0);
				_transact(Stub.TRANSACTION_StopRecord, data).recycle();
			}

			@Override
			public boolean SetProcessStatus(int nType, boolean bEnable) throws RemoteException {
				Parcel data = _obtain();
				data.writeInt(nType);
				data.writeInt(bEnable ? 1 : 0);
				return _readInt(_transact(Stub.TRANSACTION_SetProcessStatus, data)) != 0;
			}

			@Override
			public boolean SetAecmMode(int nMode) throws RemoteException {
				Parcel data = _obtain();
				data.writeInt(nMode);
				return _readInt(_transact(Stub.TRANSACTION_SetAecmMode, data)) != 0;
			}

			@Override
			public boolean StartPlay(int nDataPort) throws RemoteException {
				Parcel data = _obtain();
				data.writeInt(nDataPort);
				return _readInt(_transact(Stub.TRANSACTION_StartPlay, data)) != 0;
			}

			@Override
			public int GetQOS(int port) throws RemoteException {
				Parcel data = _obtain();
				data.writeInt(port);
				return _readInt(_transact(Stub.TRANSACTION_GetQOS, data));
			}

			@Override
			public void StopPlay(int nDataPort) throws RemoteException {
				Parcel data = _obtain();
				data.writeInt(nDataPort);
				_transact(Stub.TRANSACTION_StopPlay, data).recycle();
			}

			@Override
			public int GetProcessId() throws RemoteException {
				return _readInt(_transact(Stub.TRANSACTION_GetProcessId, _obtain()));
			}

			@Override
			public boolean SetVolumeScaleRatio(int dataport, float fVal) throws RemoteException {
				Parcel data = _obtain();
				data.writeInt(dataport);
				data.writeFloat(fVal);
				return _readInt(_transact(Stub.TRANSACTION_SetVolumeScaleRatio, data)) != 0;
			}

			/**
			 * Reads exactly one int and then recycles the reply; int results and boolean results
			 * both pass through here.
			 */
			private int _readInt(Parcel reply) {
				try {
					return reply.readInt();
				} finally {
					reply.recycle();
				}
			}
		}
	}

	/**
	 * Every method declares RemoteException because a call through the Proxy can fail in transport
	 * as well as in the service.
	 */
	void AudioInit(String logpath, String filepath) throws RemoteException;
	void AudioUnInit() throws RemoteException;
	String GetVersion() throws RemoteException;
	void SetMinBufferSize(int nPlayBack, int nRecording) throws RemoteException;
	int GetVolumeInDB() throws RemoteException;
	boolean StartRecord(int nCodec, int nDstPort) throws RemoteException;
	void StopRecord(boolean bStopDevice) throws RemoteException;
	boolean SetProcessStatus(int nType, boolean bEnable) throws RemoteException;
	boolean SetAecmMode(int nMode) throws RemoteException;
	boolean StartPlay(int nDataPort) throws RemoteException;
	int GetQOS(int port) throws RemoteException;
	void StopPlay(int nDataPort) throws RemoteException;
	int GetProcessId() throws RemoteException;
	boolean SetVolumeScaleRatio(int dataport, float fVal) throws RemoteException;
}
