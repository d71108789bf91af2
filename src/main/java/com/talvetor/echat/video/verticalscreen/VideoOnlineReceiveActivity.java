/*
 * Backs the receiving side of a video call invitation, started through an intent that carries the
 * invitation JSON, an entry notification and a from-service flag. _initConf reads those extras,
 * parses the JSON into pushEntity and takes the room id from it. A cancel notification from
 * closeInvitation is stored and checked by myCloseInvitation, which finishes the page only when
 * the notification's room matches. The overridden getters give the base class and the floating
 * window the business type, sender id, room type and status taken from the parsed invitation.
 */
package com.talvetor.echat.video.verticalscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvetor.echat.video.notify.VideoEntryNotify;
import com.talvetor.echat.video.notify.VideoOpsNotify;
import com.talvetor.echat.video.notify.VideoPagePopNotify;
import com.talvetor.echat.video.tool.ToastUtils;

/**
 * 接收视频邀请的页面
 */
public class VideoOnlineReceiveActivity extends VideoOnlineBaseActivity {
	private static final String TAG = "VideoOnlineReceiveActivity";
	private static final String RECEIVE_OPEN_VIEW_JSON_INFO = TAG+".open_view_json_info";
	//是否从service启动
	private static final String IS_FROM_SERVICE = TAG+".IS_FROM_SERVICE";
	//进入房间通知
	private static final String ENTERNOTIFY = TAG+".ENTERNOTIFY";
	
	/**
	 * 记录接收到的邀请消息中json串
	 */
	private String openViewJsonInfo;
	/**
	 * Read back from the intent with getSerializableExtra; _initVideo compares its room id with
	 * mRoomId before any video is shown.
	 */
	private VideoEntryNotify enterNotify;

	/**
	 * 接收到的邀请消息
	 */
	private VideoPagePopNotify pushEntity;
	
	/**
	 * Latest cancel notification, kept so myCloseInvitation can check it again once mRoomId has
	 * been set.
	 */
	private VideoOpsNotify mVideoOpsNotify;
	
    public static Intent newIntent(Context context,String jsonInfo, VideoEntryNotify entryNotify,Boolean isFromService) {
        Intent intent = new Intent(context, VideoOnlineReceiveActivity.class);
        intent.putExtra(RECEIVE_OPEN_VIEW_JSON_INFO, jsonInfo);
        intent.putExtra(IS_FROM_SERVICE, isFromService);
        intent.putExtra(ENTERNOTIFY, entryNotify);
        return intent;
    }
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	currentActivity = this.getClass().getName();
        super.onCreate(savedInstanceState);
        // Marks this page as the receiving side rather than the inviter.
        isLaunch = false;
    }

	@Override
	protected void _initConf() {
		openViewJsonInfo = this.getIntent().getStringExtra(RECEIVE_OPEN_VIEW_JSON_INFO);
		enterNotify = (VideoEntryNotify) this.getIntent().getSerializableExtra(ENTERNOTIFY);
		// Created before the try, so pushEntity is non-null even when parse throws; an empty JSON
		// string skips parsing.
		pushEntity = new VideoPagePopNotify(openViewJsonInfo);
		try {
			if (!TextUtils.isEmpty(openViewJsonInfo)) {
				pushEntity.parse(openViewJsonInfo);
			}
			
			mRoomId = pushEntity.roomId;
			// Covers a cancel notification that was stored before the room id was known; without
			// one, myCloseInvitation returns at once.
			myCloseInvitation();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(this, "参数异常");
			// finish() does not stop this method, so the service flag and audio setup below still
			// run.
			this.finish();
		}
		
		isFromService = this.getIntent().getBooleanExtra(IS_FROM_SERVICE, false);
		endFinishHandler();
        //设置音频模式
        setAudioManagerMode();
	}
	
	@Override
	protected void _initVideo() {
		//进入通知的房间与当前房间一致时才显示视频
		if(enterNotify.roomId == mRoomId){
			showVideo();
		}
	}
	
	@Override
	protected void _showVideoInWindow() {
	    // Gives the floating window the raw invitation JSON together with the status, business
	    // type and sender id from the overrides below.
	    mMybinder.showWindow(2,openViewJsonInfo,null, getStatus(), getBizType(), getSendId(), false,pushEntity.roomType);
	}

	/**
	 * 对方取消此次通话.<br/>
	 */
	@Override
	public void closeInvitation(VideoOpsNotify videoOpsNotify) {
		mVideoOpsNotify = videoOpsNotify;
		myCloseInvitation();
	}
	
	private void myCloseInvitation() {
		// Ignores the call while no room id is set (-1), when no notification is stored, or when
		// the notification names another room.
		if(mRoomId == -1 || mVideoOpsNotify == null || mVideoOpsNotify.roomId != mRoomId){
			return;
		}
		
		// Clearing this makes getStatus return the base status instead of 5.
		isMyOperation = false;
		String ops = mVideoOpsNotify.action;
		// Only the "close_r_invote" action ends the page, with finish type 1; other actions leave
		// it open.
		if ("close_r_invote".equals(ops)) {
            onFinish(1);
            if(!TextUtils.isEmpty(mVideoOpsNotify.msg)){
				ToastUtils.show(this, mVideoOpsNotify.msg);
			}
		}
	}
	
	@Override
	protected int getStatus() {
		return isMyOperation ? 5 : super.getStatus();
	}
	
	@Override
	protected String getBizType() {
		try {
			return pushEntity.bizType;
		} catch (Exception e) {
			return super.getBizType();
		}
	}
	
	@Override
	protected long getSendId() {
		try {
			// Takes the part of sid before the first slash, e.g. "12345/abc" gives 12345; a null
			// or non-numeric sid falls back to the base value.
			return Long.parseLong(pushEntity.sid.split("/")[0]);
		} catch (Exception e) {
			return super.getSendId();
		}
	}

    @Override
    protected String _getVideoRoomType() {
        // Unlike the other getters, this one has no fallback.
        return pushEntity.roomType;
    }
}
