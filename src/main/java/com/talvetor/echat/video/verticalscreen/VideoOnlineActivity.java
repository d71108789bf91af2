/*
 * Full-screen live screen for the answering side of an online match. newIntent packs the session
 * id, the raw notification string and the service flag. _initConf reads them back, parses the
 * string into a VideoInfoNotify and takes its room id. The other overrides feed values from that
 * parsed notification to the base class, for example when showWindow moves the video into a small
 * window.
 */
package com.talvetor.echat.video.verticalscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvetor.echat.video.notify.VideoInfoNotify;
import com.talvetor.echat.video.tool.ToastUtils;

/**
 * 满屏直播界面(指在线匹配人接听方)
 *
 */
public class VideoOnlineActivity extends VideoOnlineBaseActivity {
    private static final String TAG = "VideoOnlineActivity";
    private static final String MY_ORI_RID = "VideoOnlineActivity.KEY_ORI_RID";
    private static final String MY_ORI_STRING = "VideoOnlineActivity.ONLINE_ORI_STRING";
    private static final String IS_FROM_SERVICE = "VideoOnlineActivity.IS_FROM_SERVICE";

    private VideoInfoNotify mInfoNotify; // 匹配人接听方初始化时接收到的通知
    private String mOri_str; // 保存通知的原始字符串
    private String mRid = ""; // 匹配人接听方的会话id

    public static Intent newIntent(Context ctx, String _rid, String _oristr, Boolean isFromService) {
        Intent intent = new Intent(ctx, VideoOnlineActivity.class);
        intent.putExtra(MY_ORI_RID, _rid);
        intent.putExtra(MY_ORI_STRING, _oristr);
        intent.putExtra(IS_FROM_SERVICE, isFromService);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so it already holds this subclass's class name while the
        // base class is being created.
        currentActivity = VideoOnlineActivity.this.getClass().getName();
        super.onCreate(savedInstanceState);
    }

    /**
     * 配置初始化
     */
    @Override
    protected void _initConf() {
        // Any exception while reading or parsing the extras shows a toast and calls onFinish(5),
        // but endFinishHandler and setAudioManagerMode below still run.
        try {
            // 接收并解析参数
            mRid = getIntent().getStringExtra(MY_ORI_RID);
            mOri_str = getIntent().getStringExtra(MY_ORI_STRING);
            mInfoNotify = new VideoInfoNotify();
            mInfoNotify.parse(mOri_str);
            mRoomId = mInfoNotify.roomId;

            // A missing extra, or a null isFromService passed to newIntent, reads back as false.
            isFromService = getIntent().getBooleanExtra(IS_FROM_SERVICE, false);

        } catch (Exception e) {
            ToastUtils.show(VideoOnlineActivity.this, "参数异常");
            onFinish(5);
        }

        // 初始化finish之后的处理函数
        endFinishHandler();

        // 设置声音播放模式
        setAudioManagerMode();
    }

    @Override
    protected void _initVideo() {
        showVideo();
    }

    /**
     * Passes 1, the session id and true, where the initiative screen passes 3, null and false.
     */
    @Override
    protected void _showVideoInWindow() {
        // 建立小窗口(匹配人接听)
        mMybinder.showWindow(1, mOri_str, mRid, getStatus(), getBizType(),
                        getSendId(),
                        true, mInfoNotify.roomType);
    }

    @Override
    protected int getStatus() {
        // A fixed value handed to showWindow; it doesn't change with the call state.
        return 5;
    }

    @Override
    protected String getBizType() {
        // If mInfoNotify is null, the NullPointerException is caught and the base class value is
        // used. A parsed but null bizType is returned unchanged.
        try {
            String _bizType = mInfoNotify.bizType;
            return _bizType;
        } catch (Exception e) {
            return super.getBizType();
        }
    }

    @Override
    protected long getSendId() {
        // The session id "10086" gives 10086, while null or "abc" throws NumberFormatException and
        // falls back to the base class value.
        try {
            return Long.parseLong(mRid);
        } catch (Exception e) {
            return super.getSendId();
        }
    }

    @Override
    protected String _getVideoRoomType() {
        // Has no fallback, so it needs _initConf to have created mInfoNotify.
        return mInfoNotify.roomType;
    }
}
