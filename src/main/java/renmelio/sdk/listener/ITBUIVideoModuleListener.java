/*
 * Events from the video module to the UI: users joining and leaving; per-channel video opening,
 * closing and renaming; tips; device faults; and unstable download networks. The two LocalCamera
 * methods return a boolean to the module, and the rest return nothing.
 */
package renmelio.sdk.listener;

import com.tb.conf.api.struct.CTBUserEx;

/**
 * 视频模块事件回调
 */
public interface ITBUIVideoModuleListener {
	void TBUIVideoDelegate_OnUserJoined(short uid, String displayName);
	void TBUIVideoDelegate_OnUserLeft(short uid);
	void TBUIVideoDelegate_UserVideoOpen(CTBUserEx user, int channelID);
	/** reason:1关闭,2被禁止,3用户离开 */
	void TBUIVideoDelegate_UserVideoClose(CTBUserEx user, int channelID, int reason);
	void TBUIVideoDelegate_UserVideoNameChanged(CTBUserEx user, int channelID);
	/** tipType:1网络不稳定,2码率过低关闭摄像头,3摄像头打开,4被主持人拒绝,5摄像头打开失败 */
	void TBUIVideoDelegate_ShowTip(int tipType);
	boolean TBUIVideoDelegate_LocalCameraEnable(short uid, int channelID);
	boolean TBUIVideoDelegate_LocalCameraDisable(short uid, int channelID);
	/** reason:1无设备,2设备故障 */
	void TBUIVideoDelegate_UserVideoDeviceFault(CTBUserEx user, int channelID, int reason);
	void TBUIVideoDelegate__OnUserNetworkDownloadUnstable(CTBUserEx user);
}
