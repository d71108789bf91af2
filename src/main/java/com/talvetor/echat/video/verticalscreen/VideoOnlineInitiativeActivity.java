/*
 * Full-screen live screen started from a raw existing-video notification string and a serialized
 * VideoEntryNotify. _initConf parses the string into an ExistVideoInfoNotify for the room id and
 * reads the entry notification back. _initVideo pre-joins and shows the video only when the entry
 * belongs to that same room. Status, business type and sender id come from the base class because
 * they are not overridden here.
 */
package com.talvetor.echat.video.verticalscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvetor.echat.video.notify.ExistVideoInfoNotify;
import com.talvetor.echat.video.notify.VideoEntryNotify;
import com.talvetor.echat.video.tool.ToastUtils;

/**
 * 满屏直播界面(指坐席主动发起时)
 *
 */
public class VideoOnlineInitiativeActivity extends VideoOnlineBaseActivity {
    private static final String KEY_EXIST_VIDEO_INFO_NOTIFY =
                    "VideoOnlineInitiativeActivity.existVideoInfo";
    private static final String KEY_VIDEO_ENTER_NOTIFY = "videoEnterNotify";
    private static final String IS_FROM_SERVICE =
                    "VideoOnlineInitiativeActivity.IS_FROM_SERVICE";


    // 坐席收到的别人直播邀请的通知
    private String existVideoInfo;
    private ExistVideoInfoNotify existVideoInfoNotify;
    private VideoEntryNotify videoEntryNotify;

    public static Intent newIntent(Context context, String existVideoInfo,
                    VideoEntryNotify videoEntryNotify, Boolean isFromService) {
        Intent intent = new Intent(context, VideoOnlineInitiativeActivity.class);
        intent.putExtra(KEY_EXIST_VIDEO_INFO_NOTIFY, existVideoInfo);
        // Read back with getSerializableExtra in _initConf, so the key and stored type must match
        // that read.
        intent.putExtra(KEY_VIDEO_ENTER_NOTIFY, videoEntryNotify);
        intent.putExtra(IS_FROM_SERVICE, isFromService);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        currentActivity = VideoOnlineInitiativeActivity.this.getClass().getName();
        super.onCreate(savedInstanceState);
    }

    /**
     * 配置初始化
     */
    @Override
    protected void _initConf() {
        // On failure this calls finish() directly instead of onFinish, and endFinishHandler and
        // setAudioManagerMode still run afterwards.
        try {
            // 获取参数
            existVideoInfo = getIntent().getStringExtra(KEY_EXIST_VIDEO_INFO_NOTIFY);
            existVideoInfoNotify = new ExistVideoInfoNotify();
            existVideoInfoNotify.parse(existVideoInfo);
            mRoomId = existVideoInfoNotify.roomId;
            // A missing extra gives null without throwing, and _initVideo then needs a non-null
            // value. A wrong type throws ClassCastException, which the catch handles.
            videoEntryNotify =
                            (VideoEntryNotify) getIntent().getSerializableExtra(
                                            KEY_VIDEO_ENTER_NOTIFY);

            isFromService = getIntent().getBooleanExtra(IS_FROM_SERVICE, false);

        } catch (Exception e) {
            ToastUtils.show(VideoOnlineInitiativeActivity.this, "参数异常");
            finish();
        }

        // 初始化finish之后的处理函数
        endFinishHandler();

        // 设置声音播放模式
        setAudioManagerMode();
    }

    @Override
    protected void _initVideo() {
        // When the rooms differ, nothing is pre-joined or shown.
        if (videoEntryNotify.roomId == mRoomId) {
            // If the binder is not available, the pre-join is skipped but showVideo still runs.
            if (mMybinder != null) {
                mMybinder.preJoinConf("tb", videoEntryNotify.initInfo,
                                videoEntryNotify.enterInfo, mRoomId, "video");
            }
            showVideo();
        }
    }

    @Override
    protected void _showVideoInWindow() {
        // Passes 3, a null session id and false, while the matched-answer screen passes 1, its
        // session id and true.
        mMybinder.showWindow(3,
                        existVideoInfo, null, getStatus(), getBizType(), getSendId(), false,
                        existVideoInfoNotify.roomType);
    }

    @Override
    protected String _getVideoRoomType() {
        // Needs _initConf to have parsed existVideoInfoNotify.
        return existVideoInfoNotify.roomType;
    }
}
