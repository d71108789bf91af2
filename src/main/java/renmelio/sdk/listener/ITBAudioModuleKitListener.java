package renmelio.sdk.listener;

import com.tb.conf.api.struct.CTBUserEx;

/**
 * 音频模块事件回调
 */
public interface ITBAudioModuleKitListener {
	/** 自己的音频录制是否可用 */
	void ITBAudioModuleKitListener_onMyAudioEnabled(boolean enabled);
	/** 用户说话音量 */
	void ITBAudioModuleKitListener_OnUserSpeaking(CTBUserEx user, int ndBValue);
	/** 提示消息,data为该类型的数值 */
	void ITBAudioModuleKitListener_ShowMessage(int type, Object data);
	/** 音频设备故障,type:1设备故障,2无输入设备 */
	void ITBAudioModuleKitListener_UserAudioDeviceFault(CTBUserEx user, int typeTBMediaDevices);
	/** 用户音频打开 */
	void ITBAudioModuleKitListener_UserAudioOpen(CTBUserEx user);
	/** 用户音频关闭 */
	void ITBAudioModuleKitListener_UserAudioClose(CTBUserEx user, int reason);
	/** 用户下行网络不稳定 */
	void ITBAudioModuleKitListener_OnUserNetworkDownloadUnstable(CTBUserEx user);
}
