/*
 * Audio call screen, built on AudioOnlineBaseActivity, for a received invitation. The invitation
 * JSON from the intent is parsed into VideoPagePopNotify, which supplies the room id, group id,
 * members, biz type, sender id and room type. The entry notify from the intent decides in
 * _initVideo whether audio is shown. A close notice passed to closeInvitation is stored and
 * checked against the room id both when it arrives and again once _initConf has set mRoomId, so a
 * matching notice ends the screen whichever comes first.
 */
package com.talvetor.echat.video.verticalscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvetor.echat.storage.StorageManager;
import com.talvetor.echat.video.notify.VideoEntryNotify;
import com.talvetor.echat.video.notify.VideoOpsNotify;
import com.talvetor.echat.video.notify.VideoPagePopNotify;
import com.talvetor.echat.video.tool.ToastUtils;

import java.util.ArrayList;

public class AudioOnlineReceiveActivity extends AudioOnlineBaseActivity {
    private static final String RECEIVE_OPEN_VIEW_JSON_INFO = "VideoOnlineReceiveActivity.open_view_json_info";
    private static final String ENTERNOTIFY = "VideoOnlineReceiveActivity.ENTERNOTIFY";
    private static final String CHRONOMETER_TIME = "VideoOnlineReceiveActivity.CHRONOMETER_TIME";
    private static final String IS_FROM_SERVICE = "VideoOnlineReceiveActivity.IS_FROM_SERVICE";
    private static final String CURRENT_USER = "VideoOnlineReceiveActivity.CURRENT_USER";

    private VideoEntryNotify enterNotify;
    private String openViewJsonInfo;
    private VideoPagePopNotify pushEntity;//视频音频邀请格式是相同的
    private VideoOpsNotify mVideoOpsNotify;
    private String myUserId = "";

    public static Intent newIntent(Context context, String open_view_json_info, VideoEntryNotify vn, Boolean isFromService) {
        Intent intent = new Intent(context, AudioOnlineReceiveActivity.class);
        intent.putExtra(RECEIVE_OPEN_VIEW_JSON_INFO, open_view_json_info);
        intent.putExtra(IS_FROM_SERVICE, isFromService);
        intent.putExtra(ENTERNOTIFY, vn);
        return intent;
    }

    public static Intent newIntent(Context context, String open_view_json_info, VideoEntryNotify vn, Boolean isFromService,
                                   long chronometerTime, ArrayList<String> currentUserList, boolean mute, boolean speaker) {
        Intent intent = new Intent(context, AudioOnlineReceiveActivity.class);
        intent.putExtra(RECEIVE_OPEN_VIEW_JSON_INFO, open_view_json_info);
        intent.putExtra(IS_FROM_SERVICE, isFromService);
        intent.putExtra(ENTERNOTIFY, vn);
        intent.putExtra(CHRONOMETER_TIME, chronometerTime);
        intent.putStringArrayListExtra(CURRENT_USER, currentUserList);
        intent.putExtra("AudioOnlineBaseActivity.MUTE", mute);
        intent.putExtra("AudioOnlineBaseActivity.SPEAKER", speaker);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        currentActivity = getClass().getName();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void _initConf() {
        try {
            // If the name cannot be read, the exception is ignored and myUserId keeps its initial
            // value.
            myUserId = StorageManager.getInstance().getName();
        } catch (Exception e) {
        }
        openViewJsonInfo = getIntent().getStringExtra(RECEIVE_OPEN_VIEW_JSON_INFO);
        enterNotify = (VideoEntryNotify) getIntent().getSerializableExtra(ENTERNOTIFY);
        // The entity is built from the raw text first, and parse runs only for non-empty text. An
        // empty invitation therefore leaves the fields as the constructor set them.
        pushEntity = new VideoPagePopNotify(openViewJsonInfo);
        if (getIntent().hasExtra(CURRENT_USER)) {//当前在和你聊天的对象
            mCurrentUser = getIntent().getStringArrayListExtra(CURRENT_USER);
        }
        try {
            if (!TextUtils.isEmpty(openViewJsonInfo)) {
                pushEntity.parse(openViewJsonInfo);
            }
            mRoomId = pushEntity.roomId;
            if (getIntent().hasExtra(CHRONOMETER_TIME)) {
                chronometerTime = getIntent().getLongExtra(CHRONOMETER_TIME, 0);
            } else {
                chronometerTime = 0;
            }
            // Checked here as well, because myCloseInvitation returns early while mRoomId is
            // unknown. A notice stored before this point is acted on now.
            myCloseInvitation();
            removeMine();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(this, "参数异常");
            // On failure the screen finishes, yet groupId, isFromService and the two calls below
            // still run.
            finish();
        }
        groupId = pushEntity.bizId;
        isFromService = getIntent().getBooleanExtra(IS_FROM_SERVICE, false);
        endFinishHandler();
        setAudioManagerMode();

    }

    private void removeMine() {
        // Unlike AudioOnlineActivity, this always replaces members with the invitation's list
        // before removing the local user, and the last matching index is the one removed.
        members = pushEntity.memberInfos;
        int index = -1;
        if (members != null) {
            for (int i = 0; i < members.size(); i++) {
                if (myUserId.equals(members.get(i).uid)) {//去除自己
                    index = i;
                }
            }
            if (index != -1) {
                members.remove(index);
            }
        }

    }

    @Override
    protected void _initVideo() {
        // Audio is shown only when the entry notify names the same room as the invitation.
        if (((VideoEntryNotify) enterNotify).roomId == mRoomId) {
            showVoice();
        }
    }

    @Override
    protected void _showVideoInWindow() {
        mMybinder.showAudioWindow(2, pushEntity.toString(), null, getStatus(), getBizType(), getSendId(), getChronometerTime() + 1000, mCurrentUser, isMute, isSpeaker);

    }

    @Override
    public void closeInvitation(VideoOpsNotify vn) {
        mVideoOpsNotify = vn;
        myCloseInvitation();
    }

    private void myCloseInvitation() {
        // Nothing happens when mRoomId is -1, when no notice has been stored, or when the notice
        // belongs to another room.
        if (mRoomId == -1 || mVideoOpsNotify == null || mVideoOpsNotify.roomId != mRoomId) {
            return;
        }
        String action = mVideoOpsNotify.action;
        // Only the "close_r_invote" action ends the screen, with onFinish(9); the notice's message
        // is then shown if it has one.
        if ("close_r_invote".equals(action)) {
            onFinish(9);
            if (!TextUtils.isEmpty(mVideoOpsNotify.msg)) {
                ToastUtils.show(this, mVideoOpsNotify.msg);
            }
        }
    }

    @Override
    protected String getBizType() {
        try {
            return pushEntity.bizType;
        } catch (Exception e) {
        }
        return super.getBizType();
    }

    @Override
    protected long getSendId() {
        try {
            // Uses the part of sid before the first "/", so "12345/abc" gives 12345. A null sid or
            // a non-numeric part throws, and the base class value is used instead.
            return Long.parseLong(pushEntity.sid.split("/")[0]);
        } catch (Exception e) {
        }
        return super.getSendId();

    }

    @Override
    protected String getRoomType() {
        return pushEntity.roomType;
    }


}
