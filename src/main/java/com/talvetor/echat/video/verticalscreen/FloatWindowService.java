/*
 * Keeps a video or voice conference running while its screen is minimized to a draggable floating
 * window, and serves as the shared session holder for the conference activities that bind to it.
 * An activity gets MyBinder from onBind and calls preJoinConf, then joinConf once onPreJoin has
 * fired. Conference events arrive in VideoServiceListener, which reports member changes through
 * VideoPushManager while the window is shown and to the registered activity listeners otherwise. A
 * tap on the window removes it and reopens the matching activity. Closing, errors and an incoming
 * phone call all end in onFinishService or onFinishServiceByCloseRoom, which leave the room, save
 * a local message and stop the service.
 */
package com.talvetor.echat.video.verticalscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvetor.echat.R;
import com.talvetor.echat.storage.StorageManager;
import com.talvetor.echat.video.VideoManager;
import com.talvetor.echat.video.VideoPushManager;
import com.talvetor.echat.video.VideoUIActionInterface;
import com.talvetor.echat.video.WYVideoService;
import com.talvetor.echat.video.WYVideoServiceListener;
import com.talvetor.echat.video.notify.VideoCloseNotify;
import com.talvetor.echat.video.notify.VideoEntryNotify;
import com.talvetor.echat.video.notify.VideoInfoNotify;
import com.talvetor.echat.video.notify.VideoMemberInfoEntity;
import com.talvetor.echat.video.notify.VideoOpsNotify;
import com.talvetor.echat.video.notify.VideoRefuseNotify;
import com.talvetor.echat.video.tool.PhoneStateListenerManager;
import com.talvetor.echat.video.tool.ToastUtils;
import com.talvetor.echat.video.verticalscreen.whiteboard.AnnotateController;
import com.talvetor.echat.video.verticalscreen.whiteboard.ConfDataBrowserActivity;
import com.tb.conf.api.struct.CTBUserEx;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.sdk.RENMELIO;
import renmelio.sdk.listener.ITBUIConfSYNCListener;

/**
 * Holds the state both the floating window and the bound activities depend on. That state is the
 * room id, the model, the join flags and the member list. The VideoUIActionInterface callbacks
 * come in after registerActivity. Phone-state callbacks come in after registration in onCreate.
 */
public class FloatWindowService extends Service implements
		VideoUIActionInterface, PhoneStateListenerManager.MyPhoneStateListener {
	/**
	 * A tap is acted on only when the milliseconds since lastClickTime exceed this value. Because
	 * lastClickTime starts at 0, or is reset to 0 by setLastClickTime, and the wall clock is far
	 * beyond this value, the first tap passes. After that tap, lastClickTime holds the tap time,
	 * and later taps fail the check until the value is reset.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 2147483647;
	/**
	 * Matches the fully qualified name of this class.
	 */
	public static final String SERVICE_NAME = "com.talvetor.echat.video.verticalscreen.FloatWindowService";

	private static final String TAG = FloatWindowService.class.getSimpleName();

	private RelativeLayout rl_video;
	private RelativeLayout rl_video_onclick;
	private Chronometer chronometer_video;
	private ImageView iv_video_img;
	private RelativeLayout mRelativeLayout;
	private RelativeLayout mAudioFloatLayout;
	private Chronometer chronometer;
	private OnOpenWhiteBoardListener onOpenWhiteBoardListener;
	private OnCloseWhiteBoardListener onCloseWhiteBoardListener;
	private OnCloseActivityWithErrorListener onCloseActivityWithErrorListener;
	private OnPreJoinSuccessListener onPreJoinSuccessListener;
	private OnMemberStatusNoticeListener onMemberStatusNoticeListener;

	/**
	 * Receives mVideoViewtContainer in onCreate. changeToSmallWindowState(false) is called on it
	 * when a tap restores the full screen.
	 */
	private VideoViewController mVideoViewController = null;

	/**
	 * A single container reused across sessions; showWindow detaches it from its current parent
	 * and adds it to rl_video.
	 */
	private UserViewsContainer mVideoViewtContainer = null;

	private MyBinder mMyBinder = null;

	private WYVideoServiceListener mWYVideoListener;

	private WYVideoService mVideoServer;

	/**
	 * Stays -1 until preJoinConf sets it. closeVideo ignores notifications whose roomId differs,
	 * and the id is sent with each hang-up and member notice.
	 */
	private long mRoomId = -1;

	/**
	 * Set only after joinRoom returns without throwing. joinConf uses it to refuse a second join,
	 * and unInit clears it.
	 */
	private boolean isJoinConf = false;

	/**
	 * Set by the onPreJoin callback. A joinConf call made before then cannot join.
	 */
	private boolean isPreJoinConfSuccess = false;

	/**
	 * Set when preJoinRoom returns 1 or 2 or self-join fails, and cleared at the start of each
	 * preJoinConf; joinConf then reports preErrorCode instead of joining.
	 */
	private boolean isPreError = false;

	private String preErrorCode;

	/**
	 * True while a floating window is shown. It decides whether member notices and errors go
	 * straight to the push manager or to the activity listeners, and it gates the hang-up on an
	 * incoming call.
	 */
	private boolean isShowInWindow = false;

	private Logger LOG = LoggerFactory.getLogger(FloatWindowService.class);

	/**
	 * Session fields recorded by showWindow and showAudioWindow and later passed to
	 * VideoUtils.saveLocalMsg when the service finishes.
	 */
	private String mBizType;
	private long mSendId;
	private int mStatus;
	private VideoPushManager mPushManager;
	private String mUid = "";

	/**
	 * Message code for the delayed toast that fires if nobody else joins within 10 seconds of
	 * self-join.
	 */
	private final int WHAT_NOTICE_NO_PEOPLE = 0x01;

	private VideoNoticeHandler mHandler = new VideoNoticeHandler();

	private String mModel;

	/**
	 * Passed unchanged to saveLocalMsg; only showWindow updates it.
	 */
	private boolean isLaunch = true;

	private long lastClickTime = 0;

	private AudioUserStatusListener mAudioUserStatusListener;

	/**
	 * Parsed from strKey in showAudioWindow. On a tap, its memberInfos array is replaced with the
	 * current members and serialized back into mStrKey for the relaunched activity.
	 */
	private JSONObject object;
	private String mStrKey;
	/**
	 * In voice model, kept in step with onUserJoined and onUserLeft. It stays null when the first
	 * showAudioWindow parse fails, and then member tracking is skipped.
	 */
	private List<VideoMemberInfoEntity> members;

	private AnnotateController mAnnotateController = null;

	private boolean isShowWhiteBoard = false;

	/**
	 * Set true by _showAnnotate and otherwise changed only through the binder setter.
	 */
	private boolean isOpenWhiteBoard = true;
	
	private HeadsetPlugListener mHeadsetPlugListener;
	
	/**
	 * Given to the relaunched audio activity. It is cleared when a headset is plugged in during
	 * voice model, and only if a HeadsetPlugListener is set.
	 */
	private boolean mIsSpeaker;
	
	private HeadsetPlugReceiver mHeadsetPlugReceiver;

	public void setOpenWhiteBoardListener(
			OnOpenWhiteBoardListener onOpenListener) {
		this.onOpenWhiteBoardListener = onOpenListener;
	}

	public void setOnCloseWhiteBoardListener(
			OnCloseWhiteBoardListener onCloseListener) {
		this.onCloseWhiteBoardListener = onCloseListener;
	}

	public void setOnCloseActivityWithErrorListener(
			OnCloseActivityWithErrorListener onCloseActivityWithErrorListener) {
		this.onCloseActivityWithErrorListener = onCloseActivityWithErrorListener;
	}

	public void setOnPreJoinSuccessListener(
			OnPreJoinSuccessListener onPreJoinSuccessListener) {
		this.onPreJoinSuccessListener = onPreJoinSuccessListener;
	}

	public void setOnMemberStatusNoticeListener(
			OnMemberStatusNoticeListener onMemberStatusNoticeListener) {
		this.onMemberStatusNoticeListener = onMemberStatusNoticeListener;
	}

	public void setHeadsetPlugListener(HeadsetPlugListener headsetPlugListener){
		this.mHeadsetPlugListener = headsetPlugListener;						
	}

	/**
	 * Creates the binder lazily so every bind gets the same instance until onDestroy drops it.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		if (null == mMyBinder) {
			mMyBinder = new MyBinder();
		}
		return mMyBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (null != chronometer_video) {
			chronometer_video.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			mUid = StorageManager.getInstance().getName();
		} catch (Exception e) {

		}

		if (null == mAnnotateController) {
			mAnnotateController = new AnnotateController(getApplicationContext());
		}

		if (null == mVideoViewController) {
			mVideoViewController = new VideoViewController();
		}
		if (null == mVideoViewtContainer) {
			mVideoViewtContainer = new UserViewsContainer(
					getApplicationContext());
		}
		mVideoViewController.setVideoViewContainer(mVideoViewtContainer);

		mRelativeLayout = (RelativeLayout) View.inflate(
				getApplicationContext(),
				R.layout.gh_base_video_button_layout, null);
		rl_video_onclick = (RelativeLayout) mRelativeLayout
				.findViewById(R.id.rl_video_onclick);
		rl_video = (RelativeLayout) mRelativeLayout.findViewById(R.id.rl_video);
		chronometer_video = (Chronometer) mRelativeLayout
				.findViewById(R.id.chronometer_video);
		// Sets the base to now so the video timer reads 00:00 when it first starts.
		chronometer_video.setBase(SystemClock.elapsedRealtime());
		iv_video_img = (ImageView) mRelativeLayout
				.findViewById(R.id.iv_video_img);

		mAudioFloatLayout = (RelativeLayout) View.inflate(
				getApplicationContext(),
				R.layout.gh_base_audio_button_layout, null);
		chronometer = (Chronometer) mAudioFloatLayout
				.findViewById(R.id.chronometer);

		mPushManager = VideoPushManager.getInstance();
		// Registers for onCallStateChanged; onDestroy and unInit unregister it.
		PhoneStateListenerManager
				.getInstance(FloatWindowService.this)
				.registerPhoneListener(
						this);
		
		registerHeadsetPlugReceiver();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.removeMessages(WHAT_NOTICE_NO_PEOPLE);
		mVideoViewController = null;
		mVideoViewtContainer = null;
		if (null != mMyBinder) {
			mMyBinder.removeFloatWindow();
		}
		mMyBinder = null;
		unRegisterHeadsetPlugReceiver();
		PhoneStateListenerManager.getInstance(FloatWindowService.this)
				.unregisterPhoneListener(
						FloatWindowService.this);
	}

	@Override
	public void enterVideo(VideoEntryNotify notify) {

	}

	@Override
	public void closeInvitation(VideoOpsNotify notify) {
	}

	@Override
	public void closeVideo(VideoCloseNotify notify) {
		if (mRoomId == notify.roomId) {
			if (!TextUtils.isEmpty(notify.msg)) {
				ToastUtils.show(getApplicationContext(), notify.msg);
			}
			try {
				mPushManager.hangUpVideo(mRoomId, "sys_close", null);
			} catch (Exception e) {
			}

			if (notify.closeRoom) {
				onFinishServiceByCloseRoom(isVoiceModel(mModel) ? 12 : 4);
			} else {
				onFinishService(isVoiceModel(mModel) ? 12 : 4);
			}
		}
	}

	@Override
	public void setRoomInfo(VideoInfoNotify notify) {
	}

	@Override
	public void refuseInvitation(VideoRefuseNotify notify) {
	}

	@Override
	public void closeVideoByEChat() {
		ToastUtils.show(getApplicationContext(), "与服务器的连接断开");
		onFinishService(isVoiceModel(mModel) ? 12 : 4);
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (isShowInWindow && state == TelephonyManager.CALL_STATE_RINGING) {
			try {
				mPushManager.hangUpVideo(mRoomId, "tel_close", null);
			} catch (Exception e) {

			}
			String msg = null;
			int type;
			if (isVoiceModel(mModel)) {
				msg = "手机通话中，语音中断";
				type = 12;

			} else {
				msg = "手机通话中，视频中断";
				type = 4;
			}

			ToastUtils.show(getApplicationContext(), msg);
			onFinishService(type);

		}
	}

	/**
	 * Leaves the room if a server was obtained and then saves the local record with the current
	 * session fields. If preJoinConf never found a server, the record is still saved and the
	 * service still stops.
	 */
	private void onFinishService(int type) {
		if (null != mVideoServer) {
			mVideoServer.exitRoom();
		}

		VideoUtils.saveLocalMsg(getApplicationContext(), type, mBizType,
				mSendId, mStatus, isLaunch);

		stopSelf();
	}

	/**
	 * Like onFinishService, but calls closeRoom on the server instead of exitRoom.
	 */
	private void onFinishServiceByCloseRoom(int type) {
		if (null != mVideoServer) {
			mVideoServer.closeRoom();
		}

		VideoUtils.saveLocalMsg(getApplicationContext(), type, mBizType,
				mSendId, mStatus, isLaunch);

		stopSelf();
	}

	/**
	 * Sends the "error_close" hang-up only when the network is available, because a failing push
	 * is swallowed anyway. An empty toastMsg skips the toast. The saved type is 13 for voice and 5
	 * for other models.
	 */
	private void onVideoErrorService(String msg, String toastMsg) {
		if (VideoUtils.isNetworkAvailable(getApplication())) {
			try {
				mPushManager.hangUpVideo(mRoomId, "error_close", msg);
			} catch (Exception e) {
			}
		}

		if (!TextUtils.isEmpty(toastMsg)) {
			ToastUtils.show(getApplicationContext(), toastMsg);
		}

		onFinishService(isVoiceModel(mModel) ? 13 : 5);
	}

	/**
	 * Moves the floating window to the coordinates reported by the drag handler.
	 */
	private void updateViewPosition(int x, int y) {
		FloatWindowManager.getInstance(getApplicationContext())
				.updateViewLayout(x, y);
	}

	/**
	 * Hides only a VISIBLE container, so a GONE container stays GONE. The flag is still cleared
	 * and the close listener is still notified.
	 */
	private void _hideAnnotate() {
		View view = mAnnotateController.getAnnotateContainer();
		if (view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.INVISIBLE);
		}
		isShowWhiteBoard = false;
		if (null != onCloseWhiteBoardListener) {
			onCloseWhiteBoardListener.onCloseWhiteBoard();
		}
	}

	/**
	 * Shows only an INVISIBLE container, so a GONE container stays GONE while the flags and
	 * listener still report it as open.
	 */
	private void _showAnnotate() {
		View view = mAnnotateController.getAnnotateContainer();
		if (view.getVisibility() == View.INVISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		isShowWhiteBoard = true;
		isOpenWhiteBoard = true;
		if (null != onOpenWhiteBoardListener) {
			onOpenWhiteBoardListener.onOpenWhiteBoard();
		}
	}

	/**
	 * Detaches the sync listener first so no module notification can show or hide the container
	 * while it is being destroyed and detached.
	 */
	private void _removeAnnotate() {
		RENMELIO.getInstance().getConfUIModuleKit().setConfUISYNCListener(null);
		if (null != mAnnotateController) {
			mAnnotateController.destroyRes();
			View view = mAnnotateController.getAnnotateContainer();
			_removeFromParen(view);
		}
	}

	/**
	 * A view can have only one parent, and adding a view that still has one throws
	 * IllegalStateException. This is why showWindow calls this before addView. A null view or a
	 * parentless view is ignored.
	 */
	private void _removeFromParen(View view) {
		if (null == view) {
			return;
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (null != parent) {
			parent.removeView(view);
		}
	}

	/**
	 * Receives events from WYVideoService after preJoinConf installs it. Every boolean callback
	 * here returns false.
	 */
	private class VideoServiceListener implements WYVideoServiceListener {

		@Override
		public void onOverConversation(Context startContext) {
		}

		@Override
		public boolean onRoomCreate(long errcode, String errMsg, String info) {
			return false;
		}

		@Override
		public boolean onPreJoin() {
			isPreJoinConfSuccess = true;
			if (null != onPreJoinSuccessListener) {
				onPreJoinSuccessListener.onPreJoinSuccess();
			}
			return false;
		}

		@Override
		public boolean onRoomJoined(long errcode, String errMsg, boolean bReJoin) {
			return false;
		}

		@Override
		public boolean onRoomLeft(long errcode, String errMsg, boolean bReJoin) {
			return false;
		}

		@Override
		public void onSelfJoin(long errcode, boolean isSelfJoin) {
			if (isSelfJoin) {

				mMyBinder._addAnnotate();

				// 进入房间10秒后仍无人加入，则提示用户等待或挂断
				Message msg = Message.obtain();
				msg.what = WHAT_NOTICE_NO_PEOPLE;
				mHandler.sendMessageDelayed(msg, 10000);

				if (isShowInWindow) {
					try {
						mPushManager.videoMemberStatusNotice(mRoomId, mUid
								+ "/android_doctor", "enter");
					} catch (Exception e) {
					}
				} else if (null != onMemberStatusNoticeListener) {
					onMemberStatusNoticeListener.onMemberStatusNotice(mRoomId,
							mUid + "/android_doctor", "enter");
				}
			} else {
				isPreError = true;
				preErrorCode = errcode + "";
				if (isJoinConf) {
					if (isShowInWindow) {
						onVideoErrorService("joinError" + errcode, "加会失败");
					} else if (null != onCloseActivityWithErrorListener) {
						onCloseActivityWithErrorListener
								.onCloseActivityWithError("joinError" + errcode,
										"加会失败");
					}
				} else {
					if (isShowInWindow) {
						onVideoErrorService("preJoinError:" + preErrorCode,
								"预加会失败，请稍后再试");
					} else if (null != onCloseActivityWithErrorListener) {
						onCloseActivityWithErrorListener
								.onCloseActivityWithError(
										"preJoinError" + preErrorCode,
										"预加会失败，请稍后再试");
					}
				}
			}
		}

		@Override
		public void onUserJoined(CTBUserEx user) {
			// Any other user arriving cancels the pending no-one-joined toast.
			mHandler.removeMessages(WHAT_NOTICE_NO_PEOPLE);

			if (isShowInWindow) {
				try {
					mPushManager.videoMemberStatusNotice(mRoomId,
							user.szRegUsername, "enter");
				} catch (Exception e) {
				}
			} else if (null != onMemberStatusNoticeListener) {
				onMemberStatusNoticeListener.onMemberStatusNotice(mRoomId,
						user.szRegUsername, "enter");
			}

			if (null != mAudioUserStatusListener) {
				mAudioUserStatusListener.onAudioUserJoin(user);
			}
			// A uid already in members is not added again, so repeated join events do not
			// duplicate entries.
			if (null != members && isVoiceModel(mModel)) {
				if (isNewUser(user.szRegUsername)) {
					addMember(user.szRegUsername, user);
				}
			}
		}

		@Override
		public void onSelfLeft(long errcode, boolean kickedOut) {
			if (isShowInWindow) {
				try {
					mPushManager.videoMemberStatusNotice(mRoomId, mUid
									+ "/android_doctor", "left");
				} catch (Exception e) {
				}
			} else if (null != onMemberStatusNoticeListener) {
				onMemberStatusNoticeListener.onMemberStatusNotice(mRoomId, mUid
						+ "/android_doctor", "left");
			}

			if (kickedOut) {
				RENMELIO.getInstance().getConfUIModuleKit().leaveConf(false);
			}

			if (errcode != 4294967313L
					&& errcode != 4294967319L
					&& errcode != 12884941912L) {
				if (isShowInWindow) {
					onVideoErrorService("" + errcode, "网络不可用，视频中断");
				} else if (null != onCloseActivityWithErrorListener) {
					onCloseActivityWithErrorListener
							.onCloseActivityWithError("" + errcode,
									"网络不可用，视频中断");
				}
			}
			unInit();
		}

		@Override
		public void onUserLeft(CTBUserEx user) {
			// Reports the departure the same way as onUserJoined reports an arrival.
			if (isShowInWindow) {
				try {
					mPushManager.videoMemberStatusNotice(mRoomId,
							user.szRegUsername, "left");
				} catch (Exception e) {
				}
			} else if (null != onMemberStatusNoticeListener) {
				onMemberStatusNoticeListener.onMemberStatusNotice(mRoomId,
						user.szRegUsername, "left");
			}

			if (null != mAudioUserStatusListener) {
				mAudioUserStatusListener.onAudioUserLeft(user);
			}

			if (null != members && isVoiceModel(mModel)) {
				// Removing through the iterator avoids the ConcurrentModificationException that
				// removing inside a for-each would throw. Every entry with the matching uid is
				// removed.
				for (Iterator<VideoMemberInfoEntity> listIterator = members
						.iterator(); listIterator.hasNext();) {
					VideoMemberInfoEntity entity = listIterator.next();
					if (entity.uid.equals(user.szRegUsername)) {
						listIterator.remove();
					}
				}
			}

		}

		@Override
		public void onUITerminate(long errorCode, String errMsg) {
		}
	}

	/**
	 * Resets the join flags so a new preJoinConf and joinConf cycle can start. It removes the
	 * window, returns the video timer to zero and drops all five activity listeners so a closed
	 * activity is not called back. It also finishes the data browser activity and tears down the
	 * annotation view.
	 */
	private void unInit() {
		isShowInWindow = false;

		isJoinConf = false;

		isPreJoinConfSuccess = false;

		FloatWindowManager.getInstance(getApplicationContext())
				.removeFloatWindow();
		chronometer_video.stop();
		chronometer_video.setBase(SystemClock.elapsedRealtime());

		PhoneStateListenerManager.getInstance(FloatWindowService.this)
				.unregisterPhoneListener(
						FloatWindowService.this);

		mHandler.removeMessages(WHAT_NOTICE_NO_PEOPLE);

		onCloseActivityWithErrorListener = null;

		onPreJoinSuccessListener = null;

		onMemberStatusNoticeListener = null;

		onOpenWhiteBoardListener = null;

		onCloseWhiteBoardListener = null;

		if (null != ConfDataBrowserActivity.instance) {
			ConfDataBrowserActivity.instance.finish();
		}

		_removeAnnotate();

	}

	/**
	 * Returned from onBind. Activities use it to reach the shared views and controllers, show or
	 * hide the floating window, and drive the conference.
	 */
	public class MyBinder extends Binder {

		public FloatWindowService getService() {
			return FloatWindowService.this;
		}

		public VideoViewController getVideoViewController() {
			return mVideoViewController;
		}

		public UserViewsContainer getUserViewsContainer() {
			return mVideoViewtContainer;
		}

		public AnnotateController getAnnotateController() {
			return mAnnotateController;
		}

		/**
		 * Records the session fields used later by onFinishService and registers the service with
		 * the push manager, then builds the window. A "multi" room shows the icon and timer on a
		 * white background at two-thirds height. Other rooms show only the video on a transparent
		 * background. whereFrom picks the activity a tap reopens.
		 */
		public void showWindow(final int whereFrom, final String strKey,
				final String mRid, int status, String bizType, long sendId,
				boolean isLaunched, String roomType) {
			mStatus = status;
			mBizType = bizType;
			mSendId = sendId;
			isShowInWindow = true;
			isLaunch = isLaunched;
			mPushManager.registerActivity(FloatWindowService.this);

			WindowManager.LayoutParams params = VideoUtils
					._getSamllWindowLayoutParams(getApplicationContext());
			if ("multi".equals(roomType)) {
				iv_video_img.setVisibility(View.VISIBLE);
				chronometer_video.setVisibility(View.VISIBLE);
				rl_video_onclick.setBackgroundColor(Color.WHITE);
				// Integer arithmetic: a height of 300 becomes 200, and 301 also becomes 200.
				params.height = params.height * 2 / 3;
			} else {
				iv_video_img.setVisibility(View.GONE);
				chronometer_video.setVisibility(View.GONE);
				rl_video_onclick.setBackgroundColor(Color.TRANSPARENT);
			}

			// Detaches the container from the activity layout that held it, so the addView below
			// does not throw.
			_removeFromParen(mVideoViewtContainer);

			rl_video.addView(mVideoViewtContainer);
			rl_video_onclick
					.setOnTouchListener(new FloatWindowOnTouchListener(
							getApplicationContext()) {

						@Override
						public void action_move(int x, int y) {
							updateViewPosition(x, y);
						}

						@Override
						public void action_up() {
							long currentClickTime = Calendar.getInstance()
									.getTimeInMillis();
							if (currentClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
								lastClickTime = currentClickTime;
								isShowInWindow = false;
								MyBinder.this.removeFloatWindow();

								if (mVideoViewtContainer != null) {
									mVideoViewController
											.changeToSmallWindowState(false);
								}

								if (whereFrom == 1) {
									Intent intent = VideoOnlineActivity
											.newIntent(
													getApplicationContext(),
													mRid, strKey, true);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								} else if (whereFrom == 2) {
									Intent intent = VideoOnlineReceiveActivity
											.newIntent(
													getApplicationContext(),
													strKey, null, true);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								} else if (whereFrom == 3) {
									Intent intent = VideoOnlineInitiativeActivity
											.newIntent(
													getApplicationContext(),
													strKey, null, true);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							}
						}
					});

			FloatWindowManager
					.getInstance(getApplicationContext()).createFloatWindow(
							mRelativeLayout, params);
		}

		/**
		 * Same flow as showWindow for voice calls, with no video container. It parses memberInfos
		 * from strKey into members and starts the audio timer at chronometerTime. If parsing
		 * fails, members keeps its previous value, which is null on first use.
		 */
		public void showAudioWindow(final int whereFrom,
				final String strKey, final String mRid, int status,
				String bizType, long sendId, final long chronometerTime, final ArrayList<String> currentUserList,
				final boolean mute, final boolean isSpeaker) {
			mStatus = status;
			mBizType = bizType;
			mSendId = sendId;
			FloatWindowService.this.mStrKey = strKey;
			isShowInWindow = true;
			FloatWindowService.this.mIsSpeaker = isSpeaker;
			try {
				object = new JSONObject(strKey);
				JSONArray array = object.getJSONArray("memberInfos");
				members = new ArrayList<VideoMemberInfoEntity>();
				for (int i = 0; i < array.length(); i++) {
					VideoMemberInfoEntity entity = new VideoMemberInfoEntity();
					entity = entity.parseFromJSON(array.getJSONObject(i));
					members.add(entity);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			mPushManager.registerActivity(FloatWindowService.this);

			WindowManager.LayoutParams params = VideoUtils
					.getAudioWindowLayoutParams(getApplicationContext());

			mAudioFloatLayout
					.setOnTouchListener(new FloatWindowOnTouchListener(
							getApplicationContext()) {

						@Override
						public void action_move(int x, int y) {
							updateViewPosition(x, y);
						}

						@Override
						public void action_up() {
							long currentClickTime = Calendar.getInstance()
									.getTimeInMillis();
							if (currentClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
								if (null != members) {
									JSONArray array = new JSONArray();
									for (VideoMemberInfoEntity entity : members) {
										array.put(entity.toJSON());
									}
									try {
										object.put("memberInfos", array);
										mStrKey = object.toString();
									} catch (JSONException e) {
										mStrKey = strKey;
									}
								}

								chronometer.stop();
								// This local shadows the chronometerTime parameter, so the
								// activity gets the time shown at the tap, not the time the window
								// was opened with.
								long chronometerTime = getChronometerTime();

								lastClickTime = currentClickTime;
								isShowInWindow = false;
								MyBinder.this.removeFloatWindow();

								if (mVideoViewtContainer != null) {
									mVideoViewController
											.changeToSmallWindowState(false);
								}

								if (whereFrom == 1) {
									Intent intent = AudioOnlineActivity
											.newIntent(
													getApplicationContext(),
													mRid, mStrKey, null,
													true,
													chronometerTime,currentUserList,mute, mIsSpeaker);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								} else if (whereFrom == 2) {
									Intent intent = AudioOnlineReceiveActivity
											.newIntent(
													getApplicationContext(),
													mStrKey, null, true,
													chronometerTime,currentUserList,mute,mIsSpeaker);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								} else if (whereFrom == 3) {
									Intent intent = AudioOnlineInitiativeActivity
											.newIntent(
													getApplicationContext(),
													mStrKey, null, true,
													chronometerTime,currentUserList,mute,mIsSpeaker);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							}
						}
					});

			// Moving the base back by the elapsed time makes the timer continue: 135000 ms
			// displays 02:15 at once and counts on from there.
			chronometer.setBase(SystemClock.elapsedRealtime() - chronometerTime);
			chronometer.start();

			FloatWindowManager.getInstance(getApplicationContext())
					.createFloatWindow(mAudioFloatLayout, params);
		}

		/**
		 * Clears the views from rl_video so the container can be added elsewhere, undoes
		 * registerActivity and removes the window through FloatWindowManager.
		 */
		public void removeFloatWindow() {
			if (null != rl_video) {
				int size = rl_video.getChildCount();
				for (int i = 0; i < size; i++) {
					rl_video.removeAllViews();
				}
			}

			if (null != mPushManager) {
				mPushManager.unRegisterActivity(FloatWindowService.this);
			}

			FloatWindowManager.getInstance(getApplicationContext())
					.removeFloatWindow();
		}

		/**
		 * Lets the next tap pass the delay check.
		 */
		public void setLastClickTime() {
			lastClickTime = 0;
		}

		/**
		 * Shows the annotation view and maps conference module notifications to showing or hiding
		 * it. Types 2, 3, 4 and 12 show it. The first group of listed types hides it when the
		 * module is hidden or visible alone, and changes nothing when the module is visible
		 * alongside others. Any unlisted type leaves isAddAntView false and hides it: type 2
		 * shows, type 0 visible with others is ignored, and type 20 hides.
		 */
		public void _addAnnotate() {
			mAnnotateController.showAnnotate();

			RENMELIO.getInstance().getConfUIModuleKit()
					.setConfUISYNCListener(new ITBUIConfSYNCListener() {
						@Override
						public void TbConfNotification_showModule(
								int m_eModuleType, boolean isVisible,
								boolean isOnlyOne) {
							boolean isAddAntView = false;
							switch (m_eModuleType) {
							case 0:
							case 1:
							case 5:
							case 6:
							case 7:
							case 8:
							case 9:
							case 11:
								if(isVisible){
									if(isOnlyOne){
										isAddAntView = false;
									}else{
										// 仍有其他模块窗口显示，不做处理
										return;
									}
								}else{
									isAddAntView = false;
								}
								break;

							case 2:
							case 3:
							case 4:
							case 12:
								isAddAntView = true;
								break;

							default:
								break;
							}

							if (!isAddAntView) {
								_hideAnnotate();
							} else {
								_showAnnotate();
							}
						}
					});
		}

		public boolean getIsShowWhiteBoard() {
			return isShowWhiteBoard;
		}

		public boolean getIsOpenWhiteBoard() {
			return isOpenWhiteBoard;
		}

		public void setIsOpenWhiteBoard(boolean isOpen) {
			isOpenWhiteBoard = isOpen;
		}

		/**
		 * Looks up the server by appKey, records the room and model, and clears the earlier
		 * pre-error. If no server is found, nothing is set up and joinConf later does nothing.
		 * Return values 1 and 2 become pre-errors, and other values wait for onPreJoin. An
		 * exception returns with no error recorded.
		 */
		public void preJoinConf(String appKey, String appPwd,
				String callKey, long roomId, String model) {
			mVideoServer = VideoManager.getInstance().getServer(appKey);
			mRoomId = roomId;
			mModel = model;
			isPreError = false;
			if (null != mVideoServer) {
				mVideoServer.init(getApplicationContext(),
						"YOUR_APP_ID", appPwd);
				mWYVideoListener = new VideoServiceListener();
				mVideoServer.setListener(mWYVideoListener);
				int result = 0;
				try {
					result = mVideoServer.preJoinRoom(callKey);
					LOG.debug("FloatWindowService preJoinConf : ViewRootImpl " + android.os.Process.myPid()
							+ " Thread: " + android.os.Process.myTid()
							+ " name " + Thread.currentThread().getName());
				} catch (Exception e) {
					return;
				}

				switch (result) {
				case 1:
					isPreError = true;
					preErrorCode = "TBUIConfMacro.ERETURNCODE_STATUS_ERROR";
					break;
				case 2:
					isPreError = true;
					preErrorCode = "TBUIConfMacro.ERETURNCODE_PARMS_INVALID";
					break;
				default:
					break;
				}
			}
		}

		/**
		 * The class lock keeps two threads from both passing the isJoinConf check. If pre-join has
		 * neither succeeded nor failed yet, nothing happens, so the call must be repeated after
		 * onPreJoin. If joinRoom throws, isJoinConf stays false and a retry is possible.
		 */
		public void joinConf() {
			synchronized (FloatWindowService.class) {
				if (isJoinConf) {
					return;
				}
				if (isPreJoinConfSuccess) {
					try {
						if (null != mVideoServer) {
							mVideoServer.joinRoom("");
							isJoinConf = true;
						}
					} catch (Exception e) {

					}

				} else if (isPreError) {
					if (isShowInWindow) {
						onVideoErrorService("preJoinError:" + preErrorCode,
								"预加会失败，请稍后再试");
					} else if (null != onCloseActivityWithErrorListener) {
						onCloseActivityWithErrorListener
								.onCloseActivityWithError("preJoinError"
										+ preErrorCode, "预加会失败，请稍后再试");
					}
				}
			}
		}

		/**
		 * This and the methods below forward to the server and do nothing when preJoinConf found
		 * no server.
		 */
		public void exitRoom() {
			if (null != mVideoServer) {
				mVideoServer.exitRoom();
			}
		}

		public void closeRoom() {
			if (null != mVideoServer) {
				mVideoServer.closeRoom();
			}
		}

		public void changeModel(String model) {
			if (null != mVideoServer) {
				mVideoServer.changeMode(model);
			}
		}

		public void changeMuteModel(boolean isMute) {
			if (null != mVideoServer) {
				mVideoServer.changeMuteModel(isMute);
			}
		}

		public void changeSpeakerModel(boolean isSpeaker) {
			if (null != mVideoServer) {
				mVideoServer.changeSpeakerModel(isSpeaker);
			}

		}
	}

	public interface OnOpenWhiteBoardListener {
		void onOpenWhiteBoard();
	}

	public interface OnCloseWhiteBoardListener {
		void onCloseWhiteBoard();
	}

	public interface OnCloseActivityWithErrorListener {
		void onCloseActivityWithError(String errorCode, String tips);
	}

	public interface OnPreJoinSuccessListener {
		void onPreJoinSuccess();
	}

	public interface OnMemberStatusNoticeListener {
		void onMemberStatusNotice(long roomId, String uid, String type);
	}
	
	public interface HeadsetPlugListener {
		void wiredHeadsetOnCallBack(boolean isPlugin);
	}

	/**
	 * Created with the no-argument constructor during field initialization, so it uses the Looper
	 * of the thread that constructs the service. It shows the waiting-or-hang-up toast scheduled
	 * by onSelfJoin.
	 */
	private class VideoNoticeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case WHAT_NOTICE_NO_PEOPLE:
				ToastUtils
						.showCenter(getApplicationContext(),
								R.string.gh_base_please_waiting_or_hang_up);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Parses the "MM:SS" timer text into milliseconds: "02:15" gives 2*60+15 = 135 seconds and
	 * returns 135000. Text with any other number of fields, such as "1:02:15", returns 0.
	 */
	private long getChronometerTime() {
		String[] cs = chronometer.getText().toString().split(":");
		if (cs.length != 2) {
			return 0;
		}

		long time = 0;
		time += Integer.parseInt(cs[0]) * 60;
		time+= Integer.parseInt(cs[1]);
		return 1000 * time;
	}

	/**
	 * TextUtils.equals accepts null, so an unset model counts as not voice and takes the video
	 * type codes.
	 */
	private boolean isVoiceModel(String model) {
		return TextUtils.equals("voice", model);
	}


	/**
	 * Linear scan by uid. Callers check that members is not null before calling.
	 */
	private boolean isNewUser(String jid) {
		boolean result = true;
		for (VideoMemberInfoEntity entity : members) {
			if (TextUtils.equals(jid, entity.uid)) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Copies the display name and portrait from the conference user. A null user adds nothing.
	 */
	protected void addMember(String jid, CTBUserEx user) {
		if (null == user) {
			return;
		}
		VideoMemberInfoEntity entity = new VideoMemberInfoEntity();
		entity.uid = jid;
		entity.name = user.szSortName;
		entity.photo = user.strHeadPortrait;
		members.add(entity);
	}
	
	public void setAudioUserStatusListener(AudioUserStatusListener audioUserStatusListener) {
		mAudioUserStatusListener = audioUserStatusListener;
	}

	public interface AudioUserStatusListener {
		void onAudioUserJoin(CTBUserEx user);

		void onAudioUserLeft(CTBUserEx user);
	}
	
	/**
	 * 插拔耳机广播
	 */

	class HeadsetPlugReceiver extends BroadcastReceiver {

		/**
		 * Reads the "state" extra of the HEADSET_PLUG broadcast, where 0 means unplugged and 1
		 * means plugged; without the extra the broadcast is ignored. In voice model the change is
		 * passed to the listener. Otherwise, audio is routed here: to the speakerphone on unplug,
		 * and away from it to the earpiece in communication mode on plug.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.hasExtra("state")) {
				int state = intent.getIntExtra("state", 0);
				if (state == 0) {
					if (isVoiceModel(mModel)) {
						if (mHeadsetPlugListener != null) {
							mHeadsetPlugListener.wiredHeadsetOnCallBack(false);
							}
					} else {
						try {
							AudioManager mAudioManager = (AudioManager)FloatWindowService.this.getSystemService(Context.AUDIO_SERVICE);
							mAudioManager.setSpeakerphoneOn(true);
						} catch (Exception e) {

						}
					}

				} else if (state == 1) {
					if (isVoiceModel(mModel)) {
						if (mHeadsetPlugListener != null) {
							mHeadsetPlugListener.wiredHeadsetOnCallBack(true);
							mIsSpeaker = false;
							}
					} else {
						try {
							AudioManager mAudioManager = (AudioManager) FloatWindowService.this.getSystemService(Context.AUDIO_SERVICE);
							mAudioManager.setSpeakerphoneOn(false);
							mAudioManager.setRouting(
									AudioManager.MODE_NORMAL,
									AudioManager.ROUTE_EARPIECE,
									AudioManager.ROUTE_ALL);
							mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
						} catch (Exception e) {
							
						}
					}
				}
			}
		}
	}
	
	/**
	 * Registered in onCreate and unregistered in onDestroy. Nulling the field after unregistering
	 * keeps a second call from unregistering again, which would throw IllegalArgumentException.
	 */
	private void registerHeadsetPlugReceiver(){
		mHeadsetPlugReceiver = new HeadsetPlugReceiver();
		IntentFilter headsetPlugIntentFilter = new IntentFilter();
		headsetPlugIntentFilter.addAction("android.intent.action.HEADSET_PLUG");
		registerReceiver(mHeadsetPlugReceiver, headsetPlugIntentFilter);
	}
	
	private void unRegisterHeadsetPlugReceiver(){
		if (null != mHeadsetPlugReceiver) {
			unregisterReceiver(mHeadsetPlugReceiver);
			mHeadsetPlugReceiver = null;
		}
	}
}
