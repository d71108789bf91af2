package com.talvetor.echat.video.verticalscreen;

/**
 * Screen callbacks of VideoViewController: state changes of the local camera and of the other
 * side that the call screen shows as tips or button states.
 */
public interface VideoUIChangeInterface {

	/** 网络恢复稳定 */
	void netStable();

	/** 本地摄像头已关闭 */
	void closeLocal();

	/** 网络不佳，本地视频关闭并切换到语音 */
	void closeLocalWhenChange();

	/** 本地视频打开成功 */
	void openLocalVideoSuccess();

	/** 本地视频打开失败 */
	void openLocalVideoFailed();

	/** 对方打开摄像头 */
	void oppOpenCamera();

	/** 对方关闭摄像头 */
	void oppCloseCamera();

	/** 对方摄像头不可用 */
	void oppHasNotOpenCamera();

	/** 对方网络不佳 */
	void oppNetIsBad();

	/** 显示操作按钮 */
	void showButton();
}
