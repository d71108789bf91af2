/*
 * Audio call screen, built on AudioOnlineBaseActivity, that marks itself as initiative and is set
 * up from an existing-call notify string plus a serialized VideoEntryNotify. _initConf parses the
 * string into ExistVideoInfoNotify for the room id, model, group id and members. It also reads the
 * entry notify, flags, call time and current users from the extras. _initVideo joins and shows
 * audio only when the entry notify's room id matches the parsed one, and the camera and network
 * callbacks do nothing.
 */
package com.talvetor.echat.video.verticalscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvetor.echat.storage.StorageManager;
import com.talvetor.echat.video.notify.ExistVideoInfoNotify;
import com.talvetor.echat.video.notify.VideoEntryNotify;
import com.talvetor.echat.video.tool.ToastUtils;

import java.util.ArrayList;

public class AudioOnlineInitiativeActivity extends AudioOnlineBaseActivity {

    private static final String CHRONOMETER_TIME = "VideoOnlineInitiativeActivity.CHRONOMETER_TIME";
    private static final String CURRENT_USER = "VideoOnlineInitiativeActivity.CURRENT_USER";
    private static final String KEY_EXIST_VIDEO_INFO_NOTIFY = "VideoOnlineInitiativeActivity.existVideoInfo";
    private static final String KEY_VIDEO_ENTER_NOTIFY = "videoEnterNotify";
    private static final String IS_FROM_SERVICE = "VideoOnlineInitiativeActivity.IS_FROM_SERVICE";
    private VideoEntryNotify videoEntryNotify;
    private String existVideoInfo;
    private ExistVideoInfoNotify existVideoInfoNotify;
    private String myUserId;

    /**
     * existVideoInfo is raw text that _initConf later parses. enterNotify travels as a
     * Serializable extra and is cast back there.
     */
    public static Intent newIntent(Context context, final String existVideoInfo, VideoEntryNotify enterNotify, Boolean isFromService,
                                   long chronometerTime, ArrayList<String> currentUserList, boolean mute, boolean speaker) {

        Intent intent = new Intent(context, AudioOnlineInitiativeActivity.class);
        intent.putExtra(KEY_EXIST_VIDEO_INFO_NOTIFY, existVideoInfo);
        intent.putExtra(KEY_VIDEO_ENTER_NOTIFY, enterNotify);
        intent.putExtra(IS_FROM_SERVICE, isFromService);

        intent.putStringArrayListExtra(CURRENT_USER, currentUserList);
        intent.putExtra(CHRONOMETER_TIME, chronometerTime);
        intent.putExtra("AudioOnlineBaseActivity.MUTE", mute);
        intent.putExtra("AudioOnlineBaseActivity.SPEAKER", speaker);
        return intent;
    }

    /**
     * Form without call time, mute or speaker, so _initConf starts the timer at 0.
     */
    public static Intent newIntent(Context context, String existVideoInfo, VideoEntryNotify enterNotify, Boolean isFromService, ArrayList<String> currentUserList) {
        Intent intent = new Intent(context, AudioOnlineInitiativeActivity.class);
        intent.putExtra(KEY_EXIST_VIDEO_INFO_NOTIFY, existVideoInfo);
        intent.putExtra(KEY_VIDEO_ENTER_NOTIFY, enterNotify);
        intent.putExtra(IS_FROM_SERVICE, isFromService);
        intent.putStringArrayListExtra(CURRENT_USER, currentUserList);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        currentActivity = getClass().getName();
        // Both fields are set before super.onCreate so the base onCreate already sees them.
        isInitiative = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void _initConf() {
        try {
            existVideoInfo = getIntent().getStringExtra(KEY_EXIST_VIDEO_INFO_NOTIFY);
            existVideoInfoNotify = new ExistVideoInfoNotify();
            existVideoInfoNotify.parse(existVideoInfo);
            myUserId = StorageManager.getInstance().getName();
            mRoomId = existVideoInfoNotify.roomId;
            videoEntryNotify = (VideoEntryNotify) getIntent().getSerializableExtra(KEY_VIDEO_ENTER_NOTIFY);
            isFromService = getIntent().getBooleanExtra(IS_FROM_SERVICE, false);
            model = existVideoInfoNotify.model;
            if (getIntent().hasExtra(CURRENT_USER)) {
                mCurrentUser = getIntent().getStringArrayListExtra(CURRENT_USER);//当前在和你聊天的对象
            }
            if (getIntent().hasExtra(CHRONOMETER_TIME)) {
                chronometerTime = getIntent().getLongExtra(CHRONOMETER_TIME, 0);//当前聊天的时长
            } else {
                chronometerTime = 0;
            }
            // Members already in place are kept. Unlike the other two screens, the local user is
            // not removed here; myUserId is only stored.
            if (members == null || members.size() == 0) {
                members = existVideoInfoNotify.memberInfos;
            }

        } catch (Exception e) {
            // On failure the screen finishes, but the lines after this block still run with
            // whatever was parsed.
            ToastUtils.show(this, "参数异常");
            finish();
        }
        groupId = existVideoInfoNotify.bizId;
        endFinishHandler();
        setAudioManagerMode();
    }

    @Override
    protected void _initVideo() {
        // If the room ids differ, neither the join nor showVoice happens. When the binder is not
        // connected, only preJoinConf is skipped and showVoice still runs.
        if (((VideoEntryNotify) videoEntryNotify).roomId == mRoomId) {
            if (mMybinder != null) {
                mMybinder.preJoinConf("tb", videoEntryNotify.initInfo, videoEntryNotify.enterInfo, mRoomId, "voice");
            }
            showVoice();
        }
    }

    @Override
    protected void _showVideoInWindow() {
        // Passes 3 and no room id string, where the other two screens pass 1 or 2.
        mMybinder.showAudioWindow(3, existVideoInfoNotify.toString(), null, getStatus(), getBizType(), getSendId(), getChronometerTime() + 1000, mCurrentUser, isMute, isSpeaker);
    }

    @Override
    protected String getRoomType() {
        return existVideoInfoNotify.roomType;
    }

    /**
     * These four peer camera and network callbacks are left empty, so such events change nothing
     * on this screen.
     */
    @Override
    public void oppOpenCamera() {
    }

    @Override
    public void oppCloseCamera() {
    }

    @Override
    public void oppHasNotOpenCamera() {
    }

    @Override
    public void oppNetIsBad() {
    }
}
