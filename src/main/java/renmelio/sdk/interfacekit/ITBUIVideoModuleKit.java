package renmelio.sdk.interfacekit;

import android.view.ViewGroup;

import renmelio.sdk.listener.ITBUIVideoModuleListener;

/**
 * 视频UI模块交互接口
 * */
public interface ITBUIVideoModuleKit {
	/**
	 * 设置视频模块回调
	 * */
	void setTBUIVideoListener(ITBUIVideoModuleListener listener);
	/**
	 * 设置视频源分辨率
	 * @param enumResoType 1为320x240,2为640x480
	 * */
	void setVideoSrcConfig(int enumResoType);
	/**
	 * 设置视频采集分辨率与码率
	 * @param enumResoType 分辨率类型
	 * @param enumBitrateType 码率类型,见TBUIVideoBitrateType
	 * */
	void setVideoCaptureConfig(int enumResoType, int enumBitrateType);
	/**
	 * 设置视频模块json配置
	 * */
	void setVideoModuleConfig(String jsonConfig);
	/**
	 * 摄像头开关
	 * @param bmute true表示屏蔽
	 * */
	void videoInputDevice(boolean bmute);
	/**
	 * 摄像头是否屏蔽
	 * */
	boolean isVideoInputDevice();
	/**
	 * 切换摄像头
	 * */
	void switchCamera();
	/**
	 * 绑定本地视频视图
	 * @return 0成功
	 * */
	int bindLocalVideoView(ViewGroup parentView);
	/**
	 * 解绑本地视频视图
	 * @return 0成功
	 * */
	int unbindLocalVideoView();
	/**
	 * 绑定远程视频视图
	 * @return 0成功
	 * */
	int bindVideoView(short userid, int channelId, ViewGroup parentView);
	/**
	 * 解绑远程视频视图
	 * @return 0成功
	 * */
	int unbindVideoView(short userid, int channelId);
	/**
	 * 播放远程视频
	 * @return 0成功
	 * */
	int playVideo(short userid, int channelId);
	/**
	 * 停止远程视频
	 * @return 0成功
	 * */
	int stopVideo(short userid, int channelId);
	/**
	 * 视频显示效果
	 * @return 0成功
	 * */
	int setScaleType(short userid, int channelId, int eScaleType);
	/**
	 * 恢复视频流接收
	 * @return 0成功
	 * */
	int resumeVideo(short userid, int channelId);
	/**
	 * 暂停视频流接收
	 * @return 0成功
	 * */
	int pauseVideo(short userid, int channelId);
	/**
	 * 设置默认显示模式
	 * */
	void setVideoSplitMode(int screenMode);
}
