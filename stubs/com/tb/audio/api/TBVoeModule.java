// Stand-in for the native audio engine module behind TBAudioMgr (the engine's native library
// can't be had here): every call succeeds and does nothing.
package com.tb.audio.api;

import android.content.Context;

public class TBVoeModule {

	public void module_init(String strLncPath, String strDevName, Context context) {
	}

	public void module_unInit() {
	}

	public int module_term() {
		return 0;
	}

	public String GetVersion() {
		return "stub";
	}

	public void SetMinBufferSize(int nPlayBackBufferSize, int nRecordingBufferSize) {
	}

	public int GetVolumeInDB() {
		return 0;
	}

	public boolean StartRecord(int nPayloadType, int nSsrc) {
		return true;
	}

	public int GetQOS(int nSsrc) {
		return 0;
	}

	public void StopRecord(boolean bIsSendDTMF) {
	}

	public boolean SetProcessStatus(int nType, boolean bEnable) {
		return true;
	}

	public boolean SetAecmMode(int nAecmMode) {
		return true;
	}

	public boolean StartPlay(int nPayLoadType) {
		return true;
	}

	public void StopPlay(int nSsrc) {
	}

	public boolean SetVolumeScaleRatio(int nVoeId, float fValue) {
		return true;
	}
}
