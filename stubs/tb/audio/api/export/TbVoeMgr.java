// Stand-in for the audio engine's exported Java face (the engine's library can't be had here). It
// does what the face does: binds the engine's service (the project's tb.audio.service.
// VoeRemoteService, which runs TBAudioMgr) and hands each call to it; before the service is
// connected the calls fail (false, 0 or nothing).
package tb.audio.api.export;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import tb.audio.service.IVoeRemoteService;
import tb.audio.service.VoeRemoteService;

public class TbVoeMgr {
	// payload type of the recorded voice
	private static final int CODEC_DEFAULT = 0;

	private Context mContext = null;
	private IVoeRemoteService mService = null;

	private final ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			mService = IVoeRemoteService.Stub.asInterface(binder);
			try {
				mService.AudioInit(mszLogPath, mszAudioConfig);
			} catch (RemoteException e) {
				mService = null;
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};
	private String mszLogPath = "";
	private String mszAudioConfig = "";

	/** Binds the engine's service; the engine starts with the config once it is connected. */
	public boolean AudioInit(Context context, String szLogPath, String szAudioConfig) {
		mszLogPath = szLogPath;
		mszAudioConfig = szAudioConfig;
		mContext = context;
		return context.bindService(new Intent(context, VoeRemoteService.class), mConnection, Context.BIND_AUTO_CREATE);
	}

	public void AudioUnInit() {
		try {
			if (mService != null) {
				mService.AudioUnInit();
			}
		} catch (RemoteException e) {
		}
		if (mContext != null) {
			mContext.unbindService(mConnection);
		}
		mService = null;
		mContext = null;
	}

	public String GetVersion() {
		try {
			return mService == null ? "" : mService.GetVersion();
		} catch (RemoteException e) {
			return "";
		}
	}

	public boolean StartRecord(int nDstPort) {
		try {
			return mService != null && mService.StartRecord(CODEC_DEFAULT, nDstPort);
		} catch (RemoteException e) {
			return false;
		}
	}

	public void StopRecord(boolean bStopDevice) {
		try {
			if (mService != null) {
				mService.StopRecord(bStopDevice);
			}
		} catch (RemoteException e) {
		}
	}

	public boolean StartPlay(int nDataPort) {
		try {
			return mService != null && mService.StartPlay(nDataPort);
		} catch (RemoteException e) {
			return false;
		}
	}

	public void StopPlay(int nDataPort) {
		try {
			if (mService != null) {
				mService.StopPlay(nDataPort);
			}
		} catch (RemoteException e) {
		}
	}

	public boolean SetAecmMode(int nMode) {
		try {
			return mService != null && mService.SetAecmMode(nMode);
		} catch (RemoteException e) {
			return false;
		}
	}

	public int GetVolumeInDB() {
		try {
			return mService == null ? 0 : mService.GetVolumeInDB();
		} catch (RemoteException e) {
			return 0;
		}
	}

	// 0: no loss on the port
	public int GetQOS(int nPort) {
		try {
			return mService == null ? 0 : mService.GetQOS(nPort);
		} catch (RemoteException e) {
			return 0;
		}
	}
}
