/*
 * Shows an incoming voice or video call invitation and lets the user accept or refuse it.
 * newIntent carries the invitation JSON. onCreate parses it, picks the voice or video layout,
 * takes the "master" member as the caller, builds the views and listens for connection-status
 * broadcasts. Accepting checks the network, then runs VideoAcceptTask and hands over to the
 * matching online activity. Refusing, back, timeout and a server disconnect each end the page
 * through onFinish with a mode-specific code. The flags isCloseInvitation, isMyOperation,
 * isTimeOut and isNormalFinish, set by these paths, decide what the later paths may still do.
 */
package com.talvetor.echat.video;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.talvetor.echat.R;
import com.talvetor.echat.storage.StorageManager;
import com.talvetor.echat.video.notify.VideoEntryNotify;
import com.talvetor.echat.video.notify.VideoMemberInfoEntity;
import com.talvetor.echat.video.notify.VideoOpsNotify;
import com.talvetor.echat.video.notify.VideoPagePopNotify;
import com.talvetor.echat.video.notify.VideoRefuseNotify;
import com.talvetor.echat.video.tool.DialogUtils;
import com.talvetor.echat.video.tool.DisplayUtil;
import com.talvetor.echat.video.tool.ImageDecoratorUtils;
import com.talvetor.echat.video.tool.NetWorkUtils;
import com.talvetor.echat.video.tool.ThumbnailUtils;
import com.talvetor.echat.video.tool.ToastUtils;
import com.talvetor.echat.video.tool.view.WaveView;
import com.talvetor.echat.video.verticalscreen.AudioOnlineReceiveActivity;
import com.talvetor.echat.video.verticalscreen.BorderView;
import com.talvetor.echat.video.verticalscreen.NoDoubleClickListener;
import com.talvetor.echat.video.verticalscreen.NoDoubleDialogClickListener;
import com.talvetor.echat.video.verticalscreen.VideoOnlineReceiveActivity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoUIReceiveActivity extends VideoUIBaseActivity implements
		View.OnClickListener {
	private final static String TAG = "VideoUIReceiveActivity   ";
	private ImageView ivAvator;
	private BorderView borderView;
	private TextView tvName;
	private TextView tvOtherPeople;
	private LinearLayout llRefuse;
	private LinearLayout llAgree;
	private LinearLayout llMultiContainer;
	private LinearLayout llImageContainer;
	private WaveView mWaveView;
	private EChatReceiver eChatReceiver;
	private boolean isTimeOut;
	private VideoPagePopNotify pushEntity;
	private String openViewJsonInfo;
	public static String KEY_OPEN_VIEW_JSON_INFO = "open_view_json_info";
	private List<VideoMemberInfoEntity> members;
	private String myUserId = "";
	private String myUserName = "";
	private String mJid = "";
	private String mOtherName;
	private String mOtherAvator;
	private String mOtherId;
	private KeyguardManager.KeyguardLock keyguardLock;

	/**
	 * FLAG_ACTIVITY_NEW_TASK is set so the intent can be started from a non-activity context such
	 * as a push handler.
	 */
	public static Intent newIntent(Context context, String jsonInfo) {
		Intent intent = new Intent(context, VideoUIReceiveActivity.class);
		intent.putExtra(KEY_OPEN_VIEW_JSON_INFO, jsonInfo);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyguard is dismissed and the screen turned on so the invitation shows over a locked
		// phone; finish() and onDestroy() re-enable the keyguard.
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// The lock object is kept in a field so that finish() and onDestroy() can re-enable the
		// keyguard it disabled.
		keyguardLock = keyguardManager.newKeyguardLock("");
		keyguardLock.disableKeyguard();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		isLaunch = false;
		openViewJsonInfo = getIntent().getStringExtra(KEY_OPEN_VIEW_JSON_INFO);
		pushEntity = new VideoPagePopNotify(openViewJsonInfo);
		// A parse failure is only printed, so the page still opens with whatever fields the entity
		// holds at that point.
		try {
			pushEntity.parse(openViewJsonInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The layout must match the model, because initView casts the same avatar id to BorderView
		// in voice mode and to ImageView in video mode.
		if (!isVoiceModel(pushEntity.model)) {
			setContentView(R.layout.gh_base_video_ui_receive_activity_layout);
		} else {
			setContentView(R.layout.gh_base_voice_ui_receive_activity_layout);
		}
		// initData must run before initView, which reads mOtherName, mOtherAvator, members and
		// model from it.
		initData();
		initView();
		registerBroadCast();
	}

	@Override
	protected void onStop() {
		super.onStop();
		endSound();
	}

	@Override
	protected void onStart() {
		super.onStart();
		startSound();
	}

	@Override
	protected void onDestroy() {
		// In this class isNormalFinish is set true only when accepting opens the online page, so
		// any other way out sends a rejection to the peer here.
		if (!isNormalFinish) {// 用户没有正常的操作需要通知一下对端
			pushRefuse();
			onNotNormalFinish(isVoiceModel(model) ? 14 : 8);
		}
		super.onDestroy();
		keyguardLock.reenableKeyguard();
		unRegisterBroadCase();
		endSound();
		if (mWaveView != null) {
			mWaveView.cancel();
		}
		stopEChatTimeoutHandler();
	}

	/**
	 * The timeout is started by a broadcast with STATUS 2 and stopped by STATUS 1, by a successful
	 * accept and in onDestroy. If it fires, the user is told the server connection was lost and
	 * the page ends.
	 */
	private EChatReConnectionTimeoutHandler mHandler = new EChatReConnectionTimeoutHandler(
			new EChatReConnectionTimeoutHandler.EChatConnectionListener() {
				@Override
				public void onDisconnected() {
					ToastUtils.show(VideoUIReceiveActivity.this, "与服务器的连接断开");
					onFinish(isVoiceModel(model) ? 12 : 4);
				}
			});

	/**
	 * myUserId stays "" if storage throws, and in that case only self-filtering in initMultiAvatar
	 * is affected. If no member has role "master", the caller's name, photo and id stay null.
	 */
	private void initData() {
		try {
			myUserId = StorageManager.getInstance().getName();
		} catch (Exception e) {
		}
		try {
			mJid = myUserId + "/android_doctor";
			mRoomId = pushEntity.roomId;
			members = pushEntity.memberInfos;
			if (members != null) {
				for (VideoMemberInfoEntity member : members) {// 角色为master的成员作为对方显示
					if ("master".equals(member.role)) {
						mOtherName = member.name;
						mOtherAvator = member.photo;
						mOtherId = member.uid;
						break;
					}
				}
			}
			model = pushEntity.model; // 填写加入会议时的模式
		} catch (Exception e) {
			ToastUtils.show(VideoUIReceiveActivity.this, "参数异常");
			// onCreate still goes on to initView and registerBroadCast after this call.
			onFinish(5);
		}
	}

	/**
	 * The avatar is looked up by the same view id in both layouts, but through
	 * BorderView.getImageView() in voice mode. Accept goes through checkNetwork and
	 * NoDoubleClickListener, while refuse is routed to this activity's onClick.
	 */
	private void initView() {
		if (isVoiceModel(model)) {
			borderView = (BorderView) findViewById(R.id.iv_video_receive_avator);
			ivAvator = borderView.getImageView();
		} else {
			ivAvator = (ImageView) findViewById(R.id.iv_video_receive_avator);
		}
		mWaveView = (WaveView) findViewById(R.id.waveview);
		ivAvator.setBackgroundResource(R.drawable.gh_cm_doct_pic);
		tvName = (TextView) findViewById(R.id.tv_video_receive_name);
		llRefuse = (LinearLayout) findViewById(R.id.ll_video_receive_refuse);
		llAgree = (LinearLayout) findViewById(R.id.ll_video_receive_agree);
		tvOtherPeople = (TextView) findViewById(R.id.tv_other_people);
		llMultiContainer = (LinearLayout) findViewById(R.id.ll_video_multi_container);
		llImageContainer = (LinearLayout) findViewById(R.id.ll_video_image_container);
		tvName.setText("");
		// Voice mode shows only the caller's name; video mode appends the "invites you to join
		// video" text. With no name the label stays empty.
		if (!TextUtils.isEmpty(mOtherName)) {
			if (isVoiceModel(pushEntity.model)) {
				tvName.setText(mOtherName);
			} else {
				tvName.setText(mOtherName + "邀请您加入视频");
			}
		}
		ImageLoader.getInstance(VideoUIReceiveActivity.this).displayImage(
				ThumbnailUtils.getThumbnailUrlForHeadImage(mOtherAvator),
				ivAvator,
				ImageDecoratorUtils
						.getHeadPictureDecorator(VideoUIReceiveActivity.this));
		llRefuse.setOnClickListener(this);
		llAgree.setOnClickListener(new NoDoubleClickListener(1000) {

			@Override
			public void onNoDoubleClick(View v) {
				if (checkNetwork()) {
					enterVideo();
				}
			}
		});
		if ("multi".equals(pushEntity.roomType)) {
			initMultiAvatar();
		} else {
			llMultiContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Lays out the other invitees in rows of up to four, each row a centered LinearLayout inside a
	 * full-width RelativeLayout. Both the master and the current user are skipped, and k counts
	 * avatars in the current row. For example, six other invitees give a row of 4, then a second
	 * row of 2 with a top margin. refuseInvitation calls this again after clearing
	 * llImageContainer.
	 */
	private void initMultiAvatar() {
		llMultiContainer.setVisibility(View.VISIBLE);
		int imageWidth = (int) getResources().getDimension(
				R.dimen.common_padding_45dip);
		int imageMargin = (int) getResources().getDimension(
				R.dimen.padding_small);
		int k = 0;
		RelativeLayout relativeLayout = new RelativeLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llImageContainer.addView(relativeLayout, params);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.CENTER_IN_PARENT);
		LinearLayout linearLayout = new LinearLayout(this);
		relativeLayout.addView(linearLayout, p);

		for (VideoMemberInfoEntity member : members) {// 显示头像
			if (!"master".equals(member.role)
					&& !myUserId.equals(member.uid)) {
				// Only the rows after the first get topMargin, so the first row sits flush with
				// the container.
				if (k >= 4) {
					relativeLayout = new RelativeLayout(this);
					params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = imageMargin;
					llImageContainer.addView(relativeLayout, params);
					p = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					p.addRule(RelativeLayout.CENTER_IN_PARENT);
					linearLayout = new LinearLayout(this);
					relativeLayout.addView(linearLayout, p);
					k = 0;
				}
				// In voice mode the caller's BorderView is pushed down by 40dp whenever an invitee
				// is shown. This is set again on each pass with the same value.
				if (isVoiceModel(pushEntity.model)) {
					LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) borderView
							.getLayoutParams();
					params1.topMargin = DisplayUtil.dip2px(
							getApplicationContext(), 40.0F);
					borderView.setLayoutParams(params1);
					linearLayout.addView(addVoiceAvator(member));
				} else {
					ImageView imageView = new ImageView(this);
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
							imageWidth, imageWidth);
					// The first avatar in each row gets no left margin, so the spacing only falls
					// between images.
					if (k != 0) {
						params2.leftMargin = imageMargin;
					}
					imageView.setImageResource(R.drawable.gh_cm_doct_pic);
					linearLayout.addView(imageView, params2);
					ImageLoader.getInstance(this).displayImage(
							ThumbnailUtils.getThumbnailUrlForHeadImage(member.photo),
							imageView,
							ImageDecoratorUtils
									.getHeadPictureDecorator(this));
				}
				k++;
			}
		}
		// With exactly two members, the "other people" label is hidden.
		if (members.size() == 2 && tvOtherPeople != null) {
			tvOtherPeople.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflates one voice-mode invitee cell. It shows the default picture until ImageLoader
	 * replaces it with the member's thumbnail, plus the member's name.
	 */
	private View addVoiceAvator(VideoMemberInfoEntity member) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.gh_base_item_voice_people_icon, null, false);
		BorderView borderView = (BorderView) view
				.findViewById(R.id.video_ui_launch_photo);
		ImageView imageView = borderView.getImageView();
		imageView.setImageResource(R.drawable.gh_cm_doct_pic);
		ImageLoader.getInstance(this).displayImage(
				ThumbnailUtils.getThumbnailUrlForHeadImage(member.photo),
				imageView, ImageDecoratorUtils
						.getHeadPictureDecorator(this));
		TextView tvName = (TextView) view.findViewById(R.id.video_ui_launch_name);
		tvName.setText(member.name);
		return view;
	}

	/**
	 * The receiver registered here is unregistered only in onDestroy, so the two calls must stay
	 * paired.
	 */
	private void registerBroadCast() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.talvetor.echat.sdk.action.SEND_STATUS_BROAD");
		eChatReceiver = new EChatReceiver();
		VideoUIReceiveActivity.this.registerReceiver(eChatReceiver, filter);
	}

	private void unRegisterBroadCase() {
		VideoUIReceiveActivity.this.unregisterReceiver(eChatReceiver);
	}

	class EChatReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.talvetor.echat.sdk.action.SEND_STATUS_BROAD".equals(intent.getAction())) {
				// STATUS 1 cancels the reconnection timeout and STATUS 2 starts it; any other
				// value is ignored.
				int type = intent.getExtras().getInt("STATUS");
				switch (type) {
				case 1:
					stopEChatTimeoutHandler();
					break;
				case 2:
					mHandler.startEChatTimeOut();
					break;

				default:
					break;
				}
			}
		}

	}

	@Override
	protected void _initService() {// 初始化服务
		if (mMybinder != null) {
			mMybinder.preJoinConf("tb", pushEntity.initInfo, pushEntity.enterInfo, mRoomId, model);
			setAudioNormal();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		AudioManager audioManager = null;
		try {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		} catch (Exception e) {
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (audioManager != null) {
				// Volume keys adjust the system stream and are consumed (true), so they never
				// reach super.onKeyDown.
				audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_PLAY_SOUND);
			}
			flag = true;
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (audioManager != null) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_PLAY_SOUND);
			}
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	public void closeInvitation(VideoOpsNotify notify) {
		// Notices for other rooms are ignored. For this room, isCloseInvitation is set before the
		// action is checked, so a later accept is blocked even for actions other than
		// "close_r_invote".
		if (notify.roomId == mRoomId) {
			isMyOperation = false;
			isCloseInvitation = true;
			String action = notify.action;
			// The !isTimeOut check keeps a close that arrives after onTimeOut from finishing the
			// page a second time.
			if ("close_r_invote".equals(action) && !isTimeOut) {// 对方关闭
				onFinish(isVoiceModel(model) ? 9 : 1);
				if (!TextUtils.isEmpty(notify.msg))
					ToastUtils.show(this, notify.msg);
			}
		}
	}

	@Override
	public void refuseInvitation(VideoRefuseNotify notify) {
		// Only voice mode reacts. Members whose uid equals the refusing jid are removed, and the
		// avatar rows are rebuilt from the shortened list.
		if (isVoiceModel(model)
				&& ((VideoPagePopNotify) pushEntity).roomId == notify.roomId) {
			for (Iterator<VideoMemberInfoEntity> listIterator = members
					.iterator(); listIterator.hasNext();) {
				VideoMemberInfoEntity entity = listIterator.next();
				if (entity.uid.equals(notify.jid)) {
					listIterator.remove();
				}
			}
			llImageContainer.removeAllViews();
			initMultiAvatar();
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.ll_video_receive_refuse) {
			onRefuse();

		}
	}

	@Override
	public void onBackPressed() {
		// Back is treated as a refusal, so the peer is always told before the page closes.
		onRefuse();
	}

	private void onRefuse() {
		isMyOperation = false;
		pushRefuse();
	}

	/**
	 * A failure in rejectInvitation is swallowed so the page still finishes.
	 */
	private void pushRefuse() {
		try {
			mPushManager.rejectInvitation(mRoomId);
		} catch (Exception e) {

		}
		onFinish(isVoiceModel(model) ? 14 : 8);
	}

	/**
	 * Returns true only on Wi-Fi. With no network it shows an error dialog; on mobile data it
	 * shows a prompt whose continue button enters directly, without checking again.
	 */
	private boolean checkNetwork() {
		boolean flag = true;
		if (!NetWorkUtils.isNetworkConnected(this)) {
			flag = false;
			showNetErrorDialog();
		} else if (!NetWorkUtils.isWifiConnected(this)) {
			flag = false;
			showWifiHiteDialog();
		}
		return flag;
	}

	private void showNetErrorDialog() {
		String msg = getString(R.string.video_detail_dialog_msg_net_error);
		String btn = getString(R.string.video_detail_dialog_btn_ok);
		DialogUtils.showSingleErrorDialog(this, null, msg, btn,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	private void showWifiHiteDialog() {
		String msg = getString(R.string.video_detail_dialog_msg_net_mobile);
		String btnOk = getString(R.string.video_detail_dialog_btn_continue);
		String btnCal = getString(R.string.video_detail_dialog_btn_cancel);
		DialogUtils.showDoubleErrorDialog(this, null, msg, btnCal,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, btnOk, new NoDoubleDialogClickListener(1000) {
					@Override
					public void onNoDoubleClick(DialogInterface dialog,
							int position) {
						dialog.dismiss();
						enterVideo();
					}
				});
	}

	/**
	 * On a response with enterInfo the ring stops and, unless the inviter closed meanwhile, the
	 * online page opens; the page finishes in both cases. A parse error or missing enterInfo only
	 * shows a toast and leaves the page open, as does a request exception.
	 */
	private void acceptInvitation() {
		new VideoAcceptTask(this, myUserId, mOtherId, pushEntity.provider,
				mRoomId,
				null, new VideoAcceptTask.VideoAcceptListener() {
					@Override
					public void onSuccess(JSONObject t) {
						if (!t.isNull("enterInfo")) {
							VideoEntryNotify entry = new VideoEntryNotify();
							try {
								endSound();
								entry.parseJSONObject(t);
								if (!isCloseInvitation) {
									isNormalFinish = true;
									if (isVoiceModel(pushEntity.model)) {
										// Voice mode forwards pushEntity.toString(), while video
										// mode forwards the raw intent JSON.
										startActivity(AudioOnlineReceiveActivity
												.newIntent(VideoUIReceiveActivity.this,
														pushEntity.toString(),
														entry, false));
									} else {
										startActivity(VideoOnlineReceiveActivity
												.newIntent(VideoUIReceiveActivity.this,
														openViewJsonInfo,
														entry, false));
									}
								}
								// The timeout is stopped before finishing, so it cannot fire
								// onFinish on a page that is already closing.
								stopEChatTimeoutHandler();
								finish();
							} catch (JSONException e) {
								ToastUtils.show(VideoUIReceiveActivity.this,
										"参数异常");
							}
						} else {
							ToastUtils.show(VideoUIReceiveActivity.this,
									"参数异常");
						}
					}

					@Override
					public void onException(Exception e) {
						ToastUtils.show(VideoUIReceiveActivity.this,
								getString(R.string.video_detail_dialog_msg_net_error));
					}
				}).execute();
	}

	private void enterVideo() {
		// Also covers the mobile-data dialog path, which skips checkNetwork on its second tap.
		if (!isCloseInvitation) {// 对方没有关闭
			acceptInvitation();
		}
	}

	@Override
	protected int getStatus() {
		// isMyOperation is only ever cleared in this class (on refuse, close and timeout), after
		// which the base status is reported.
		return isMyOperation ? 5 : super.getStatus();
	}

	@Override
	protected String getBizType() {
		try {
			// If pushEntity is null, the exception falls back to the base value.
			return pushEntity.bizType;
		} catch (Exception e) {
			return super.getBizType();
		}
	}

	@Override
	protected long getSendId() {
		try {
			// Uses the part of sid before the first "/". For example, "12345/x" gives 12345. A
			// null, empty or non-numeric prefix falls back to the base value.
			return Long.parseLong(pushEntity.sid.split("/")[0]);
		} catch (Exception e) {
			return super.getSendId();
		}
	}

	@Override
	public void finish() {
		// The keyguard is re-enabled here as well as in onDestroy, so every finish path restores
		// it.
		keyguardLock.reenableKeyguard();
		super.finish();
	}

	@Override
	protected void onTimeOut() {
		// isTimeOut is set before anything else so that a close notice arriving during shutdown is
		// ignored by closeInvitation.
		isMyOperation = false;
		isTimeOut = true;
		ToastUtils.showCenter(this, R.string.gh_base_voice_time_out);
		sendTimeOutIfMultiVoice();
		onFinish(isVoiceModel(model) ? 11 : 3);
	}

	private void sendTimeOutIfMultiVoice() {
		// send timeoutCancelInvitation
		if (isVoiceModel(model) && TextUtils.equals("multi", pushEntity.roomType)) {
			try {
				mPushManager.timeoutCancelInvitation(mRoomId, "timeout_reject");
			} catch (Exception e) {
				//do nothing
			}
		}
	}

	private void stopEChatTimeoutHandler() {
		mHandler.stopEChatTimeOut();
	}
}
