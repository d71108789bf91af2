package com.tb.conf.api.app;

import android.os.Handler;

import tb.audio.api.export.TbVoeMgr;

/**
 * 定时获取本地音量. While started, the engine's input volume is read every 500 ms and handed to the
 * listener on the thread that built this module.
 */
public class AudioGetVolumeInDBModule {
	private static final int VOLUME_CHECK_INTERVAL = 500;

	public interface IAudioGetVolumeInDBListener {
		void IAudioGetVolumeInDBListener_GetVolumeInDB(int nVolumeInDB);
	}

	private TbVoeMgr mTbVoeMgr = null;
	private IAudioGetVolumeInDBListener mlistener = null;
	private Handler mhandler = new Handler();
	private boolean mbChecking = false;

	private Runnable mrunnableCheck = new Runnable() {
		public void run() {
			if (mTbVoeMgr != null && mlistener != null) {
				mlistener.IAudioGetVolumeInDBListener_GetVolumeInDB(mTbVoeMgr.GetVolumeInDB());
			}
			mhandler.postDelayed(mrunnableCheck, VOLUME_CHECK_INTERVAL);
		}
	};

	public AudioGetVolumeInDBModule(TbVoeMgr tbVoeMgr) {
		mTbVoeMgr = tbVoeMgr;
	}

	public void setAudioGetVolumeInDBListener(IAudioGetVolumeInDBListener listener) {
		mlistener = listener;
	}

	// A second start while running does not add a second timer.
	public void startVolumeCheck() {
		if (!mbChecking) {
			mbChecking = true;
			mhandler.postDelayed(mrunnableCheck, VOLUME_CHECK_INTERVAL);
		}
	}

	public void stopVolumeCheck() {
		mbChecking = false;
		mhandler.removeCallbacks(mrunnableCheck);
	}

	public void destroyRes() {
		stopVolumeCheck();
		mlistener = null;
		mTbVoeMgr = null;
	}
}
