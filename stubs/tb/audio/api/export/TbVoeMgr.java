// Stand-in for the native audio engine's Java face (the engine's native library can't be had
// here): every call succeeds and does nothing.
package tb.audio.api.export;

import android.content.Context;

public class TbVoeMgr {

	public boolean AudioInit(Context context, String szLogPath, String szAudioConfig) {
		return true;
	}

	public void AudioUnInit() {
	}

	public String GetVersion() {
		return "stub";
	}

	public boolean StartRecord(int nDstPort) {
		return true;
	}

	public void StopRecord(boolean bStopDevice) {
	}

	public boolean StartPlay(int nDataPort) {
		return true;
	}

	public void StopPlay(int nDataPort) {
	}

	public boolean SetAecmMode(int nMode) {
		return true;
	}

	public int GetVolumeInDB() {
		return 0;
	}

	// 0: no loss on the port
	public int GetQOS(int nPort) {
		return 0;
	}
}
