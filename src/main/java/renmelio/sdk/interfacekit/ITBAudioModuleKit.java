package renmelio.sdk.interfacekit;

import renmelio.sdk.listener.ITBAudioModuleKitListener;

/**
 * 音频模块交互接口
 * */
public interface ITBAudioModuleKit {
	/**
	 * 输出设备(扬声器)是否静音
	 * */
	boolean audioOutputDeviceMute();
	/**
	 * 设置输出设备(扬声器)静音
	 * */
	void audioOutputDeviceMute(boolean bMuted);
	/**
	 * 输入设备(麦克风)是否静音
	 * */
	boolean audioInputDeviceMute();
	/**
	 * 设置输入设备(麦克风)静音
	 * @param bMuted true表示静音
	 * */
	void audioInputDeviceMute(boolean bMuted);
	/**
	 * 设置音频模块监听
	 * */
	void setAudioModuleListener(ITBAudioModuleKitListener listener);
	/**
	 * 设置输出设备模式
	 * @param nMode 1听筒,2扬声器
	 * @return 操作结果true表示成功
	 * */
	boolean audioOutputDeviceMode(int nMode);
}
