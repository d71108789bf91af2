package renmelio.core.video.listener;

/**
 * 视频码率事件回调
 */
public interface IUIVideoBitrateListener {
	/** 摄像头打开结果 */
	void UIVideoBitrate_OnCameraOpenEnabled(boolean bCameraOpenError);
	/** 下行码率检测结果 */
	boolean UIVideoBitrate_OnCheckDownBitrateCurrentBitrate(int nCheckIndex, String resolution, int nBitrate);
	/** 上行码率调整 */
	boolean UIVideoBitrate_OnCheckUpBitrateChangeBitrate(int uidSender, int uploadwidth, int uploadheight);
}
