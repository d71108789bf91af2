/*
 * Audio call screen, built on AudioOnlineBaseActivity, that is set up from a room id string and a
 * raw invitation notify. newIntent packs these and the optional call state into extras. _initConf
 * reads them back and parses the notify into VideoInfoNotify for the room id, group id and
 * members, then drops the local user from the member list. The parsed notify also answers
 * getBizType and getRoomType and is handed on as text in _showVideoInWindow.
 */
package com.talvetor.echat.video.verticalscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvetor.echat.storage.StorageManager;
import com.talvetor.echat.video.notify.VideoEntryNotify;
import com.talvetor.echat.video.notify.VideoInfoNotify;
import com.talvetor.echat.video.tool.ToastUtils;

import java.util.ArrayList;

public class AudioOnlineActivity extends AudioOnlineBaseActivity {

    private static final String CHRONOMETER_TIME = "VideoOnlineActivity.CHRONOMETER_TIME";
    private static final String CURRENT_USER = "VideoOnlineActivity.CURRENT_USER";
    private static final String MY_ORI_STRING = "VideoOnlineActivity.ONLINE_ORI_STRING";
    private static final String MY_ORI_RID = "VideoOnlineActivity.KEY_ORI_RID";
    private static final String IS_FROM_SERVICE = "VideoOnlineActivity.IS_FROM_SERVICE";
    private VideoEntryNotify mNotify;
    private VideoInfoNotify mInfoNotify;
    private String mRid = "";
    private String mUid = "";
    private String mOri_str;

    /**
     * Short form with no call time, current users, mute or speaker, so _initConf starts the timer
     * at 0 and leaves mCurrentUser unchanged.
     */
    public static Intent newIntent(Context context, String ori_rid, String ori_str, Boolean isFromService) {
        Intent i = new Intent(context, AudioOnlineActivity.class);
        i.putExtra(MY_ORI_RID, ori_rid);
        i.putExtra(MY_ORI_STRING, ori_str);
        i.putExtra(IS_FROM_SERVICE, isFromService);
        return i;
    }

    public static Intent newIntent(Context context, String ori_rid, String ori_str, VideoEntryNotify mNotify, Boolean isFromService,
                                   long chronometerTime, ArrayList<String> currentUserList, boolean mute, boolean speaker) {
        Intent i = new Intent(context, AudioOnlineActivity.class);
        i.putExtra(MY_ORI_RID, ori_rid);
        i.putExtra(MY_ORI_STRING, ori_str);
        i.putExtra(IS_FROM_SERVICE, isFromService);
        i.putExtra(CHRONOMETER_TIME, chronometerTime);
        i.putStringArrayListExtra(CURRENT_USER, currentUserList);
        // The mute and speaker keys are written as literals, not constants; all three audio
        // screens use these same two strings.
        i.putExtra("AudioOnlineBaseActivity.MUTE", mute);
        i.putExtra("AudioOnlineBaseActivity.SPEAKER", speaker);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it already holds this class's name while the base onCreate
        // runs.
        currentActivity = getClass().getName();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void _initConf() {
        //获取自己的uid
        try {
            // If the stored name cannot be read, the exception is printed and mUid keeps its
            // initial value.
            mUid = StorageManager.getInstance().getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mRid = getIntent().getStringExtra(MY_ORI_RID);
            mOri_str = getIntent().getStringExtra(MY_ORI_STRING);
            mInfoNotify = new VideoInfoNotify();
            //解析主动邀请的格式相同

            mInfoNotify.parse(mOri_str);
            //所属的正在聊天的房间id
            mRoomId = mInfoNotify.roomId;
            groupId = mInfoNotify.bizId;
            isFromService = getIntent().getBooleanExtra(IS_FROM_SERVICE, false);
            if (getIntent().hasExtra(CHRONOMETER_TIME)) {
                chronometerTime = getIntent().getLongExtra(CHRONOMETER_TIME, 0);//当前聊天的时长
            } else {
                chronometerTime = 0;
            }
            if (getIntent().hasExtra(CURRENT_USER)) {//当前在和你聊天的对象
                mCurrentUser = getIntent().getStringArrayListExtra(CURRENT_USER);
            }
            // Must run after parsing, because it may take the member list from mInfoNotify.
            removeMine();//将自己从members中去除

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure above, such as a missing or unparsable notify string, shows a toast and
            // calls onFinish(13). The two calls after this block still run afterwards.
            ToastUtils.show(this, "参数异常");
            onFinish(13);
        }
        //如果需要立即结束
        endFinishHandler();
        setAudioManagerMode();
    }

    private void removeMine() {
        // A member list that is already filled is kept; only a null or empty list is taken from
        // the parsed notify.
        if (members == null || members.size() == 0) {
            members = mInfoNotify.memberInfos;
        }
        int index = -1;
        if (members != null) {
            // The loop keeps the last matching index, so if the local uid appears twice only the
            // later entry is removed.
            for (int i = 0; i < members.size(); i++) {//去除我
                if (mUid.equals(members.get(i).uid)) {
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
        showVoice();
    }

    @Override
    protected void _showVideoInWindow() {
        // Hands over the parsed notify as text, the room id string and the current mute, speaker
        // and user state, with 1000 added to the call time.
        mMybinder.showAudioWindow(1, mInfoNotify.toString(), mRid, getStatus(), getBizType(), getSendId(), getChronometerTime() + 1000, mCurrentUser, isMute, isSpeaker);
    }

    @Override
    protected int getStatus() {
        return 5;
    }

    @Override
    protected String getBizType() {
        try {
            // If mInfoNotify is null, the exception is swallowed and the base class value is
            // returned.
            return mInfoNotify.bizType;
        } catch (Exception e) {
        }
        return super.getBizType();
    }

    @Override
    protected long getSendId() {
        try {
            // mRid comes from the intent. A null or non-numeric value throws, and the base class
            // send id is used instead.
            return Long.parseLong(mRid);
        } catch (Exception e) {
        }
        return super.getSendId();
    }

    @Override
    protected String getRoomType() {
        return mInfoNotify.roomType;
    }
}
