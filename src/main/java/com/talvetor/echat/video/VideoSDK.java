package com.talvetor.echat.video;

import android.app.Activity;

/**
 * Public entry point for starting a video call.
 */
public class VideoSDK {

    /**
     * 发起视频邀请
     *
     * @param context         发起邀请的Activity
     * @param receiveId       发给对方ID
     * @param provider        provider
     * @param bizId           视频关联业务ID
     * @param bizType         视频关联业务类型，比如"consult"
     * @param userNikeName    用户昵称
     * @param userHeadIconUrl 用户头像信息
     */
    public static void sendVideo(final Activity context, final String receiveId, final String provider, final String bizId, final String bizType, final String userNikeName, final String userHeadIconUrl) {
        // Forwards every argument unchanged to VideoManager.
        VideoManager.sendVideoInvitation(context, receiveId, provider, bizId, bizType, userNikeName, userHeadIconUrl);
    }

}
