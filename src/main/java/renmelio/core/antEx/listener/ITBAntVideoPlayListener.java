/*
 * Callbacks by which the annotation layer asks the host to create and remove a playback view and
 * to start or stop scanner and AS video. Each call names the source user, data ID and dashboard
 * ID.
 */
package renmelio.core.antEx.listener;

import android.view.View;

/**
 * 标注视频(AS/扫描仪)播放通知
 */
public interface ITBAntVideoPlayListener {
	/** 创建播放视图 */
	View AntPlayVideo_createView(short uSrcUserID, int nDataID, int nDashBoardID);
	/** 移除播放视图 */
	boolean AntPlayVideo_removeView(short uSrcUserID, int nDataID, int nDashBoardID, View playview);
	boolean AntPlayVideo_ScanerVideoStartPlay(short uSrcUserID, int nDataID, int nDashBoardID);
	boolean AntPlayVideo_ScanerVideoStopPlay(short uSrcUserID, int nDataID, int nDashBoardID);
	boolean AntPlayVideo_AsVideoStartPlay(short uSrcUserID, int nDataID, int nDashBoardID);
	boolean AntPlayVideo_AsVideoStopPlay(short uSrcUserID, int nDataID, int nDashBoardID);
}
