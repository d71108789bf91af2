/*
 * Base screen for a video or voice call that ties the call lifecycle to push routing, the
 * float-window service, a ringtone, the audio mode and phone-state events. onCreate marks a call
 * in progress, registers with VideoPushManager, arms a 60-second timeout, binds and starts
 * FloatWindowService, and listens for phone calls; onDestroy undoes each of these. The ending
 * paths all pass through doOnFinish, which stops the service, saves a local message and sets the
 * activity result. The variants differ in whether they exit or close the room and whether they
 * call finish(). Subclasses override the empty push callbacks and _initService, which runs once
 * the service binder arrives.
 */
package com.talvetor.echat.video;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.talvetor.echat.R;
import com.talvetor.echat.video.base.BaseFragmentActivity;
import com.talvetor.echat.video.notify.VideoCloseNotify;
import com.talvetor.echat.video.notify.VideoEntryNotify;
import com.talvetor.echat.video.notify.VideoInfoNotify;
import com.talvetor.echat.video.notify.VideoOpsNotify;
import com.talvetor.echat.video.notify.VideoRefuseNotify;
import com.talvetor.echat.video.tool.PhoneStateListenerManager;
import com.talvetor.echat.video.tool.ToastUtils;
import com.talvetor.echat.video.verticalscreen.FloatWindowService;
import com.talvetor.echat.video.verticalscreen.VideoUtils;

public abstract class VideoUIBaseActivity extends BaseFragmentActivity implements
		VideoUIActionInterface,PhoneStateListenerManager.MyPhoneStateListener {

	private static final String TAG = "VideoUIBaseActivity";
	//当会话没有接通时也没有合适的退出机制,此时有些本地音视别的播放需要一个比较好的停止
	//因此需要一个通用的Handler来处理这些事情
	private FinishHandler mFinishHandler = new FinishHandler();

	private SoundPool mSoundPool;
	/**
	 * Sample id returned by load. endSound sets it to -1 so that a load finishing afterwards does
	 * not start playback.
	 */
	private int mSoundPoolId;
	/**
	 * Stream id of the looping playback, which endSound uses to stop it.
	 */
	private int mStreamId;
	
	protected VideoPushManager mPushManager;
	/**
	 * Stays -1 until a subclass sets it; the value at onStart is what VideoPushManager sends with
	 * "onvideo".
	 */
	protected long mRoomId = -1;
	
	public static final String KEY_ACTIVITY_RESULT_TYPE = "KEY_ACTIVITY_RESULT_TYPE";
	public static final String KEY_ACTIVITY_RESULT_MSG = "KEY_ACTIVITY_RESULT_MSG";
	
	protected boolean isCloseInvitation = false;
	protected boolean isLaunch = true;
	public String model;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// VideoPushManager.dispatchVideoMessage reads this flag to decide whether a new invitation
		// opens a screen.
		VideoConstants.IS_IN_CALL = true;
		VideoConstants.HAS_SHOW_NOT_ALLOW_FLOATWINDOW = false;//不需要显示用户关闭悬浮窗的toast提醒
		mPushManager = VideoPushManager.getInstance();
		mPushManager.registerActivity(this);
		// Unless endFinishHandler removes the message first, onTimeOut runs 60 seconds after
		// creation.
		startFinishHandler();
		initService();
        PhoneStateListenerManager.getInstance(this).registerPhoneListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mPushManager.setVideoRoomId(mRoomId);
	}

	private boolean mbIsConnected = false;

	protected Intent mServiceIntent = null;	
	protected FloatWindowService.MyBinder	mMybinder = null;
	protected FloatWindowService mFloatWindowService = null;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	
		super.onSaveInstanceState(outState);
	}

	protected abstract void _initService();

	@Override   
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters by identity, so a newer registered screen is left in place.
		mPushManager.unRegisterActivity(this);
		setAudioNormal();
		endFinishHandler();
		// Unbinds whenever initService has bound the service.
		if( mServiceIntent != null ) {
			unbindService(mConnection);
		}
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}
		PhoneStateListenerManager.getInstance(this).unregisterPhoneListener(this);
	}
	
	protected boolean isChangeToWindowWhenFinish = true;//默认finish后是切换到浮窗,特殊情况如下:1.finish后要重启  2.用户手动退出 
	protected boolean isNormalFinish = false;//是否是正常finish,(走finish(),为正常结束;走notmalFinish(),为非正常结束)
	/**
	 * The cast expects FloatWindowService to return MyBinder. _initService runs only after
	 * mFloatWindowService is set, so subclasses can use it there.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className,
				IBinder service) {
			mbIsConnected = true;
			mMybinder = (FloatWindowService.MyBinder) service;
			mFloatWindowService = mMybinder.getService();
			_initService();
		}

		public void onServiceDisconnected(ComponentName className) {
			mbIsConnected = false;
		}
	};
	
	private void initService() {
		mServiceIntent = new Intent(this.getApplicationContext(), FloatWindowService.class);
		// The service is both bound and started, so unbinding in onDestroy does not stop it;
		// doOnFinish stops it with stopService.
		bindService(mServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
		this.startService(mServiceIntent);
	}

	@Override
	public void enterVideo(VideoEntryNotify videoNotify) {

	}

	@Override
	public void closeInvitation(VideoOpsNotify videoNotify) {

	}

	@Override
	public void closeVideo(VideoCloseNotify videoNotify) {


	}

	@Override
	public void setRoomInfo(VideoInfoNotify videoInfoNotify) {

	}

	@Override
	public void refuseInvitation(VideoRefuseNotify videoNotify) {

	}

	/**
	 * Paired with setAudioNormal, which onDestroy calls to restore the mode.
	 */
	protected void setAudioManagerMode() {
		AudioManager mAudioMgr=null;
		try {
			mAudioMgr=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
		} catch (Exception e) {
		}
		//视频通话时候一定要切换到通话模式
		mAudioMgr.setMode(AudioManager.MODE_IN_COMMUNICATION);
		
	}
	
	protected void setAudioNormal() {
		AudioManager mAudioMgr=null;
		try {
			mAudioMgr=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
		} catch (Exception e) {
		}
		mAudioMgr.setMode(AudioManager.MODE_NORMAL);
	}
	
	protected void startSound(){
		if (mSoundPool != null) {
			mSoundPool.release();
		}
		// Allows one stream on the system audio stream. Playback starts in the load-complete
		// callback, because the sample cannot be played before load finishes.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);  
		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// endSound sets the id to -1, so if it runs before loading completes, no playback
				// starts.
				if (mSoundPoolId >=0) {
					try {
						// A loop value of -1 repeats the sound until endSound stops the stream.
						mStreamId = soundPool.play(mSoundPoolId, 1, 1, 0, -1, 1);
					} catch (Exception e) {
					}
				}
			}
		});
		mSoundPoolId =mSoundPool.load(this, R.raw.audio, 1);  
	}
	
	protected void endSound(){
		try {
			if (mSoundPool !=null) {
				mSoundPool.stop(mStreamId);
			}
		} catch (Exception e) {
		}
		mSoundPoolId = -1;
	}
	
	private void startFinishHandler(){
		Message msg  = mFinishHandler.obtainMessage(FinishHandler.WHAT_FINISH);
		mFinishHandler.sendMessageDelayed(msg, 60 * 1000);
	}
	
	protected void endFinishHandler(){
		mFinishHandler.removeMessages(FinishHandler.WHAT_FINISH);
	}
	
	protected void onFinishHandler(){
		onTimeOut();
	}

	protected void onTimeOut() {
		// 1分钟没有操作，时间关闭弹窗
		onFinish(isVoiceModel(model) ? 11 : 3);
		try {
			mPushManager.timeoutCancelInvitation(mRoomId, "timeout_cancel");
		} catch (Exception e) {
		}
	}
	
	/**
	 * Leaves the room and records the result but does not call finish(), leaving that to the
	 * caller.
	 */
	protected void onNotNormalFinish(int _resultStr){
		if (mMybinder !=null) {
			mMybinder.exitRoom();
		}
		doOnFinish(_resultStr,null);
	}
	
	protected void onFinish(int _resultStr){
		isNormalFinish = true;
		onFinish(_resultStr,null);
	}
	
	protected void onFinish(int _resultStr,String _msg){
		isChangeToWindowWhenFinish = false;
		if (mMybinder !=null) {
			mMybinder.exitRoom();
		}
		doOnFinish(_resultStr,_msg);
		finish();
	}
	
	protected void onFinishByCloseRoom(int _resultStr){
		onFinishByCloseRoom(_resultStr, null);
	}
	
	/**
	 * Closes the room through the binder, where onFinish only exits it.
	 */
	protected void onFinishByCloseRoom(int _resultStr,String _msg){
		if (mMybinder !=null) {
			mMybinder.closeRoom();;
		}
		doOnFinish(_resultStr,_msg);
		finish();
	}
	/**
	 * setResult has to run before finish() so the result reaches the calling activity.
	 */
	private void doOnFinish(int _resultStr,String _msg){
		isChangeToWindowWhenFinish = false;

		stopService(mServiceIntent);
		// Subclasses shape the saved message by overriding getBizType, getSendId and getStatus;
		// the returned text becomes the result extra.
		String localMsg = VideoUtils.saveLocalMsg(this, _resultStr, getBizType(), getSendId(), getStatus(),_msg,isLaunch);
		Intent data =  new Intent();
		data.putExtra(KEY_ACTIVITY_RESULT_TYPE, _resultStr);
		data.putExtra(KEY_ACTIVITY_RESULT_MSG, localMsg);
		setResult(_resultStr, data);
	}
	
	protected int getStatus(){
		return 6;
	}

	protected String getBizType(){
		return "consult";
	}
	
	protected long getSendId(){
		return 0;
	}


	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			// Only RINGING is handled: the call is hung up with "tel_close" (failures ignored),
			// and the screen finishes with 12 for voice or 4 for video.
			try{ mPushManager.hangUpVideo(mRoomId,"tel_close", null);} catch (Exception e){}
			ToastUtils.show(this, isVoiceModel(model) ? "手机通话中，语音中断" : "手机通话中，视频中断");
			onFinish(isVoiceModel(model) ? 12 : 4);
			break;
		}
	}
	
	@Override
	public void closeVideoByEChat() {
		ToastUtils.show(this, "与服务器的连接断开");
		// Uses the same result codes as an incoming phone call.
		onFinish(isVoiceModel(model) ? 12 : 4);
	}
	
	/**
	 * Created with the activity on the main thread, so it delivers the timeout message on the main
	 * Looper.
	 */
	private class FinishHandler extends Handler{
		public static final int WHAT_FINISH = 0x0b;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_FINISH:
				onFinishHandler();
				break;
			}
		};
	}
	public boolean isVoiceModel(String model) {
		// TextUtils.equals accepts null, so a null model counts as video.
		return TextUtils.equals("voice", model);
	}
}
