package com.talvetor.echat.video;

import com.talvetor.echat.video.notify.VideoCloseNotify;
import com.talvetor.echat.video.notify.VideoEntryNotify;
import com.talvetor.echat.video.notify.VideoInfoNotify;
import com.talvetor.echat.video.notify.VideoOpsNotify;
import com.talvetor.echat.video.notify.VideoRefuseNotify;

/**
 * Receiver of the video pushes that VideoPushManager routes to the current call screen or to the
 * float window service.
 */
public interface VideoUIActionInterface {

	/** 对方进入视频(7101) */
	void enterVideo(VideoEntryNotify videoNotify);

	/** 邀请被取消或关闭(7102) */
	void closeInvitation(VideoOpsNotify videoNotify);

	/** 关闭视频(7103) */
	void closeVideo(VideoCloseNotify videoNotify);

	/** 视频房间信息(7301) */
	void setRoomInfo(VideoInfoNotify videoInfoNotify);

	/** 拒绝视频邀请(7104) */
	void refuseInvitation(VideoRefuseNotify videoNotify);

	/** 与服务器的连接断开 */
	void closeVideoByEChat();
}
