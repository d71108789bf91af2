/*
 * Connects a conference manager's audio callbacks and an audio engine wrapper to an SDK-facing
 * listener on Android. The constructor picks a log directory and starts fetching an engine config.
 * When the config arrives, it is posted to a handler that marks the config as initialized and asks
 * AudioVoeInitEvent to process its waiting messages. Until then, several entry points queue their
 * own names or state in AudioVoeInitEvent instead of acting. The expected order is constructor,
 * initModule, then unInitModule, then destroyRes. Volume samples, network quality and phone-call
 * state are turned into conference messages and listener callbacks.
 */
package renmelio.sdk.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.app.AudioEvent;
import com.tb.conf.api.app.AudioGetVolumeInDBModule;
import com.tb.conf.api.listener.ITBAudioModuleListener;
import com.tb.conf.api.struct.CTBUserEx;
import tb.base.utils.FilesUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.audio.api.export.TbVoeMgr;

import renmelio.base.enumeration.EBPhoneState;
import renmelio.core.audio.AudioEngineConfig;
import renmelio.core.audio.AudioNetworkCheckModule;
import renmelio.core.audio.AudioVoeInitEvent;
import renmelio.sdk.interfacekit.ITBAudioModuleKit;
import renmelio.sdk.listener.ITBAudioModuleKitListener;

public final class TBAudioModuleKitImpl implements ITBAudioModuleKit,
		ITBAudioModuleListener, AudioEvent.IAudioEventInterface,
		AudioEngineConfig.IAudioEngineConfigCallBack,
		AudioGetVolumeInDBModule.IAudioGetVolumeInDBListener,
		AudioNetworkCheckModule.IAudioNetworkCheckListener {
	private Logger LOG = LoggerFactory.getLogger(TBAudioModuleKitImpl.class);
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs this object. The
	 * config callback's work therefore runs on that thread. Only `what == 1` is acted on.
	 */
	private Handler handlerMessage = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				mAudioVoeInitEvent.setAudioConfigInit(true);
				mAudioVoeInitEvent.processWaitMessage();
			}
		}
	};
	/**
	 * Stays 0 until TbConfSink_OnMeetingRecordAudioPort stores the port. OnMyAudioEnabled records
	 * on whatever value is here.
	 */
	private int mnRecordPort;
	private String mszLogFilePath = "";
	private TBConfMgr mtbConfMgr = null;
	private AudioEvent mAudioEvent = null;
	private TbVoeMgr mTbVoeMgr = null;
	// 初始化之前的事件
	private AudioVoeInitEvent mAudioVoeInitEvent = null;
	private ITBAudioModuleKitListener audioModuleKitListener = null;
	private ITBAudioModuleKitImplListener mAudioModuleKitImplListener = null;
	/**
	 * Empty until the engine config callback fills it. bindVoeService passes it to the engine as
	 * is.
	 */
	private String mszAudioConfig = "";
	private Context mContext = null;
	private AudioManager mAudioMgr = null;
	private PhoneBroadcastReceiver mPhoneBroadcastReceiver = new PhoneBroadcastReceiver();
	// 获取音量
	private AudioGetVolumeInDBModule mAudioGetVolumeInDBModule = null;
	/**
	 * Divisor for turning a dB reading into a percentage, so a reading of 90 maps to 100.
	 */
	private int mnVolumeInDBRange = 90;
	private AudioNetworkCheckModule mAudioNetworkCheckModule = null;
	private int mTalkMode = 0; // 为1时才发送质量差的消息

	// 音频输出设备(1:听筒；2:扬声器)默认情况下扬声器
	private int mAudioOutputDeviceMode = 2;

	/**
	 * Called by bindVoeService after every bind attempt, whether the bind succeeded or not.
	 */
	public interface ITBAudioModuleKitImplListener {
		void ITBAudioModuleKitListener_isAudioConfigInitSuccess();
	}

	public TBAudioModuleKitImpl(Context context, TBConfMgr tbConfMgr,
			String siteName) {
		mContext = context;
		mtbConfMgr = tbConfMgr;
		mAudioEvent = new AudioEvent(mtbConfMgr);
		mAudioVoeInitEvent = new AudioVoeInitEvent(this);
		mTbVoeMgr = mAudioEvent.getTbVoeMgr();

		// The log directory is chosen in order: the external private Downloads "medialog"
		// directory, then the internal "Download/medialog" directory, then an empty string.
		String logFilePath = null;
		// 先拿部分系统目录
		boolean isExternalStorageWritable = FilesUtils
				.isExternalStorageWritable();
		if (isExternalStorageWritable) {
			logFilePath = FilesUtils.getPrivateAlbumStorageFilesDir(context,
					Environment.DIRECTORY_DOWNLOADS, "medialog");
		}
		// Also used when external storage is writable but no directory came back.
		if (TextUtils.isEmpty(logFilePath) || !isExternalStorageWritable) {
			logFilePath = FilesUtils
					.getInternalFilesDir(context, "Download/medialog");
		}
		if (TextUtils.isEmpty(logFilePath)) {
			logFilePath = "";
		}
		// A trailing separator is added when missing, so ".../medialog" becomes ".../medialog/".
		// An empty path becomes just the separator.
		if (!logFilePath.endsWith(File.separator)) {
			mszLogFilePath = logFilePath + File.separator;
		} else {
			mszLogFilePath = logFilePath;
		}
		mAudioEvent.setLogPath(mszLogFilePath);

		// The config arrives later through IAudioEngineConfigCallBack_AcquireAudioEngineConfig.
		// Until then isAudioConfigInit() stays false.
		_initAudioConfig(siteName);

		mAudioGetVolumeInDBModule = new AudioGetVolumeInDBModule(mTbVoeMgr);
		mAudioGetVolumeInDBModule.setAudioGetVolumeInDBListener(this);

		// 上下行网络质量
		mAudioNetworkCheckModule = new AudioNetworkCheckModule(mtbConfMgr,
				mTbVoeMgr);
		mAudioNetworkCheckModule.setAudioUpNetCheckListener(this);
	}

	/**
	 * Must run before unInitModule and audioOutputDeviceMode, because it sets up the receiver and
	 * mAudioMgr that those methods use.
	 */
	public void initModule() {
		// add listener
		mtbConfMgr.setAudioSinkListener(this);
		// 注册事件
		EventBus.getDefault().register(this, "onEventPhoneState",
				EBPhoneState.class);
		mAudioEvent.initModule();
		mAudioEvent.setAudioEventInterface(this);
		mAudioMgr = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		// unInitModule restores MODE_NORMAL.
		mAudioMgr.setMode(AudioManager.MODE_IN_COMMUNICATION);
		// 监听公共广播（去电广播，来电广播）
		IntentFilter intentFilterReceiver = new IntentFilter();
		intentFilterReceiver
				.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		intentFilterReceiver.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		mContext.registerReceiver(mPhoneBroadcastReceiver,
				intentFilterReceiver);
		// If the config has not arrived, the bind is queued as "bindVoeService" for
		// AudioVoeInitEvent.
		if (!mAudioVoeInitEvent.isAudioConfigInit()) {
			mAudioVoeInitEvent.getMessageList().add("bindVoeService");
		} else {
			bindVoeService();
		}
	}

	/**
	 * Reverses initModule. Calling it without a prior initModule fails: unregisterReceiver throws
	 * for an unregistered receiver, and mAudioMgr would be null.
	 */
	public void unInitModule() {
		// remove listener
		setAudioModuleListener(null);
		mtbConfMgr.setAudioSinkListener(null);
		// 注销事件
		EventBus.getDefault().unregister(this);
		// The engine is torn down only if the config-dependent setup could have happened.
		if (mAudioVoeInitEvent.isAudioConfigInit()) {
			mAudioEvent.unInitModule(mContext);
		}
		mContext.unregisterReceiver(mPhoneBroadcastReceiver);
		mAudioMgr.setMode(AudioManager.MODE_NORMAL);
		mAudioMgr = null;
		// Drops a pending config message, so a late config cannot set the init flag after
		// teardown.
		if (handlerMessage.hasMessages(1)) {
			handlerMessage.removeMessages(1);
		}
		mAudioGetVolumeInDBModule.stopVolumeCheck();
		mAudioNetworkCheckModule.unInitModule();
		mAudioNetworkCheckModule.stopNetCheck();

		// Talk mode, queued actions and the speaker output default are reset, so a later
		// initModule starts fresh.
		mTalkMode = 0;
		mAudioVoeInitEvent.clearList();
		mAudioOutputDeviceMode = 2;
	}

	/**
	 * Call after unInitModule. The context is still needed by mAudioEvent.destroyRes before it is
	 * cleared. After this, most methods would hit null fields.
	 */
	public void destroyRes() {
		mAudioEvent.destroyRes(mContext);
		mtbConfMgr = null;
		mContext = null;
		mTbVoeMgr = null;
		mAudioEvent = null;
		mAudioGetVolumeInDBModule.destroyRes();
		mAudioGetVolumeInDBModule = null;
		mAudioNetworkCheckModule.destroyRes();
		mAudioNetworkCheckModule = null;
	}

	public void bindVoeService() {
		boolean bRet = mAudioEvent.bindVoeService(mContext, mszAudioConfig);
		LOG.debug("bindVoeService, ret," + bRet + " AudioConfig size: "
				+ mszAudioConfig.length() + "audio version:"
				+ mAudioEvent.getAudioVersion());
		if (mAudioModuleKitImplListener != null) {
			mAudioModuleKitImplListener
					.ITBAudioModuleKitListener_isAudioConfigInitSuccess();
		}
	}

	/**
	 * Returns -1 and queues itself while the config is missing, otherwise 0. Echo cancellation is
	 * turned off on speakerphone and on for the earpiece, matching audioOutputDeviceMode.
	 */
	public int OnMyAudioEnabled() {
		int nRet = 0;
		if (!mAudioVoeInitEvent.isAudioConfigInit()) {
			mAudioVoeInitEvent.getMessageList().add("OnMyAudioEnabled");
			return -1;
		}
		// 开始录制音频
		mAudioEvent.startRecordAudio(mnRecordPort);
		// 在上行
		mAudioNetworkCheckModule.setMyAudioEnable(true);
		if (mAudioMgr.isSpeakerphoneOn()) {
			mAudioEvent.setAecmode(false);
		} else {
			mAudioEvent.setAecmode(true);
		}
		return nRet;
	}

	/**
	 * Before config init, AudioVoeInitEvent is told about the disable directly instead of a name
	 * being queued.
	 */
	public int OnMyAudioDisabled() {
		int nRet = 0;
		if (!mAudioVoeInitEvent.isAudioConfigInit()) {
			mAudioVoeInitEvent.OnMyAudioDisabled();
			return -1;
		}
		mTbVoeMgr.StopRecord(true);

		// 不在上行
		mAudioNetworkCheckModule.setMyAudioEnable(false);
		return nRet;
	}

	/**
	 * Both per-user handlers always return false and do nothing.
	 */
	public boolean OnUserAudioEnabled(short nUserID) {
		return false;
	}

	public boolean OnUserAudioDisabled(short nUserID) {
		return false;
	}

	@Override
	public boolean audioOutputDeviceMute() {
		return false;
	}

	@Override
	public void audioOutputDeviceMute(boolean bMuted) {
	}

	/**
	 * Muted is reported as the inverse of the manager's audio-enabled flag.
	 */
	@Override
	public boolean audioInputDeviceMute() {
		return !mtbConfMgr.MediaIsAudioEnable();
	}

	@Override
	public void audioInputDeviceMute(boolean bMuted) {
		if (bMuted) {
			mtbConfMgr.MediaStopAudio();
		} else {
			mtbConfMgr.MediaReqAudio();
		}
	}

	@Override
	public void setAudioModuleListener(ITBAudioModuleKitListener listener) {
		audioModuleKitListener = listener;
	}

	/**
	 * Mode 1 selects the earpiece with echo cancellation on. Mode 2 selects the speaker with it
	 * off. Other values, or a null mAudioMgr (before initModule or after unInitModule), return
	 * false and change nothing.
	 */
	@Override
	public boolean audioOutputDeviceMode(int nMode) {
		boolean bRet = false;
		if (mAudioMgr == null) {
			return bRet;
		}
		switch (nMode) {
		case 1:// 听筒
			bRet = true;
			mAudioOutputDeviceMode = nMode;
			mAudioMgr.setSpeakerphoneOn(false);
			mAudioMgr.setMode(AudioManager.MODE_IN_COMMUNICATION);
			mAudioEvent.setAecmode(true);
			break;
		case 2:// 扬声器
			bRet = true;
			mAudioOutputDeviceMode = nMode;
			mAudioMgr.setSpeakerphoneOn(true);
			mAudioMgr.setMode(AudioManager.MODE_IN_COMMUNICATION);
			mAudioEvent.setAecmode(false);
			break;
		default:
			break;
		}
		return bRet;
	}

	/**
	 * Always accepts the port and returns true.
	 */
	@Override
	public boolean TbConfSink_OnMeetingRecordAudioPort(int nPort) {
		LOG.debug("OnMeetingRecordAudioPort,record port," + nPort);
		mnRecordPort = nPort;
		return true;
	}

	/**
	 * Before config init, the change is handed to AudioVoeInitEvent and false is returned. A port
	 * of -1 means no QoS check is started or stopped. On disable, the port is looked up before
	 * playback stops.
	 */
	@Override
	public boolean TbConfMobileMediaEv_OnConfAudioStatusChanged(short uid,
			boolean bEnabled) {
		boolean ret = true;
		if (!mAudioVoeInitEvent.isAudioConfigInit()) {
			mAudioVoeInitEvent.changeAudioPlayUser(uid, bEnabled);
			return false;
		}

		if (bEnabled) {
			mAudioEvent.playAudio(uid);
			int audioPort = mAudioEvent.getAudioPort(uid);
			if (-1 != audioPort) {
				mAudioNetworkCheckModule.startCheckQOS(audioPort);
			}
		} else {
			int audioPort = mAudioEvent.getAudioPort(uid);
			if (-1 != audioPort) {
				mAudioNetworkCheckModule.stopCheckQOS(audioPort);
			}
			mAudioEvent.stopPlayAudio(uid);
		}
		return ret;
	}

	@Override
	public boolean TbConfSink_OnMyAudioReqRejectByHost(int nMax) {
		return false;
	}

	@Override
	public void TbConfMobileMediaEv_UserAudioDeviceFault(CTBUserEx user) {
		// Fault type 1 is sent here. Type 2 is sent for a missing input device.
		if (audioModuleKitListener != null) {
			audioModuleKitListener
					.ITBAudioModuleKitListener_UserAudioDeviceFault(user, 1);
		}
	}

	@Override
	public void TbConfMobileMediaEv_UserAudioNoInputDevice(CTBUserEx user) {
		if (audioModuleKitListener != null) {
			audioModuleKitListener
					.ITBAudioModuleKitListener_UserAudioDeviceFault(user, 2);
		}
	}

	@Override
	public void TbConfMobileMediaEv_UserAudioNoOutputDevice(CTBUserEx user) {
	}

	@Override
	public void TbConfMobileMediaEv_UserAudioOpen(CTBUserEx user) {
		if (audioModuleKitListener != null) {
			audioModuleKitListener
					.ITBAudioModuleKitListener_UserAudioOpen(user);
		}
	}

	@Override
	public void TbConfMobileMediaEv_UserAudioClose(CTBUserEx user,
			boolean bUserLeft) {
		// Close type 3 means the user left. Type 1 is any other close.
		int type = 1;
		if (bUserLeft) {
			type = 3;
		} else {
			type = 1;
		}
		if (audioModuleKitListener != null) {
			audioModuleKitListener
					.ITBAudioModuleKitListener_UserAudioClose(user, type);
		}
	}

	/**
	 * For example, status 0x10 has the input bit set and bit 0x100 clear, so the listener gets
	 * close type 1. Status 0 triggers both the no-output and no-input handlers. The no-output
	 * handler does nothing.
	 */
	@Override
	public void TbConfMobileMediaEv_OnUserJoinedCompleted(CTBUserEx user_pc) {
		if ((user_pc.status & 0x80000) == 0) {
			TbConfMobileMediaEv_UserAudioNoOutputDevice(user_pc);
		}
		if ((user_pc.status & 0x10) == 0) {
			TbConfMobileMediaEv_UserAudioNoInputDevice(user_pc);
		} else if ((user_pc.status & 0x100) == 0) {
			if (audioModuleKitListener != null) {
				audioModuleKitListener
						.ITBAudioModuleKitListener_UserAudioClose(user_pc, 1);
			}
		}
	}

	@Override
	public void IAudioEventInterface_AudioRecordEnabled(boolean bStatus) {
		if (audioModuleKitListener != null) {
			audioModuleKitListener
					.ITBAudioModuleKitListener_onMyAudioEnabled(bStatus);
		}
		// 输入设备故障
		if (mtbConfMgr != null) {
			// A failed record start (false) sets the device fault to true.
			mtbConfMgr.MediaSetAudioDeviceFault(!bStatus);
		}
	}

	// 获取到手机状态变化
	public void onEventPhoneState(EBPhoneState ebps) {
		// Reached through the EventBus registration in initModule. States 1 and 2 mark the phone
		// as busy, state 4 clears it, and other states are ignored.
		LOG.info("onEventPhoneState,state," + ebps.state);
		switch (ebps.state) {
		case 1:
		case 2:
			mtbConfMgr.ConfSetPhoneStatus(true);
			break;
		case 4:
			mtbConfMgr.ConfSetPhoneStatus(false);
			break;
		default:
			break;
		}

	}

	// 获取到音频配置
	@Override
	public void IAudioEngineConfigCallBack_AcquireAudioEngineConfig(
			String audioConfig) {
		// This may run off the handler's thread, so the init flag is changed only through the
		// posted message.
		LOG.debug("IAudioEngineConfigCallBack_AcquireAudioEngineConfig "
				+ audioConfig.length());
		mszAudioConfig = audioConfig;
		handlerMessage.sendEmptyMessage(1);
	}

	// 获取音频的音量值
	@Override
	public void IAudioGetVolumeInDBListener_GetVolumeInDB(int nVolumeInDB) {
		// Integer percentage bands: 45 dB gives 45*100/90 = 50, which is type 1. 30 dB gives 33,
		// which is type 0. 60 dB gives 66, which is type 2. Each result is also sent to peers as
		// message 47.
		if (audioModuleKitListener != null
				&& mAudioVoeInitEvent.isAudioConfigInit()) {
			int type = 2;
			// 换算为音量范围的百分比
			int ndecibel = nVolumeInDB * 100 / mnVolumeInDBRange;

			if (ndecibel <= 33) {
				type = 0;
			} else if (ndecibel > 33 && ndecibel < 55) {
				type = 1;
			} else if (ndecibel >= 55) {
				type = 2;
			}
			audioModuleKitListener.ITBAudioModuleKitListener_ShowMessage(type,
					ndecibel);
			mtbConfMgr.ConfSendMsgToPeer(47, (short) 0, ndecibel, 0, 100);
		}
	}

	// 获取版本号
	public String getAudioVersion() {
		return mAudioEvent.getAudioVersion();
	}

	// 加入会议成功
	public void TbConfSink_OnMeetingJoined() {
		// 初始化语音之前的事件
		if (!mAudioVoeInitEvent.isAudioConfigInit()) {
			// Queued before config init, so the volume and network checks start only after the
			// engine is ready.
			mAudioVoeInitEvent.getMessageList().add("TbConfSink_OnMeetingJoined");
			return;
		}
		// 启动音量检查和音频传输质量检查
		mAudioGetVolumeInDBModule.startVolumeCheck();
		mAudioNetworkCheckModule.startNetCheck();
	}

	// 退出了会议
	public void TbConfSink_OnMeetingLeft() {
		// 停止音频的音量检查
		mAudioGetVolumeInDBModule.stopVolumeCheck();
		// 停止网络检查
		mAudioNetworkCheckModule.stopNetCheck();
	}

	// 获取到用户的音量
	public void userMicVolume(CTBUserEx user, int ndBValue, int minValue,
			int maxValue) {
		if (audioModuleKitListener != null) {
			audioModuleKitListener
					.ITBAudioModuleKitListener_OnUserSpeaking(user, ndBValue);
		}
	}

	// 回调下行过低
	public void userNetworkDownloadUnstable(CTBUserEx user) {
		// Reported only in talk mode 1.
		if (audioModuleKitListener != null && 1 == mTalkMode) {
			audioModuleKitListener
					.ITBAudioModuleKitListener_OnUserNetworkDownloadUnstable(user);
		}
	}

	// 设置对讲模式
	public void setTalkMode(int talkType) {
		mTalkMode = talkType;
	}

	/**
	 * The key is the site name passed to the constructor. The result comes back through
	 * IAudioEngineConfigCallBack_AcquireAudioEngineConfig.
	 */
	private void _initAudioConfig(String key) {
		AudioEngineConfig audioEngineConfig = new AudioEngineConfig(mContext);
		audioEngineConfig.setAudioEngineConfigCallBack(this);
		audioEngineConfig.checkVersion(key);
	}

	// 上行
	@Override
	public void IAudioNetworkCheckListener_UploadNetwork(boolean bisGood) {
		// Only a poor upload is reported, as message 45. A good upload sends nothing.
		if (!bisGood) {
			mtbConfMgr.ConfSendMsgToPeer(45, (short) 0);
		}
	}

	// 获取到QOS
	@Override
	public void IAudioNetworkCheckListener__GetQOS(int myqos) {
		// A QoS value above 25 shows type 4, otherwise type 3. For example, 30 gives 4 and 25
		// gives 3.
		if (audioModuleKitListener != null && 1 == mTalkMode) {
			audioModuleKitListener.ITBAudioModuleKitListener_ShowMessage(
					myqos > 25 ? 4 : 3, null);
		}
	}

	public void setAudioModuleKitImplListener(
			ITBAudioModuleKitImplListener mAudioModuleKitListener) {
		mAudioModuleKitImplListener = mAudioModuleKitListener;
	}

	public class PhoneBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored until the engine config is initialized.
			if (!mAudioVoeInitEvent.isAudioConfigInit()) {
				return;
			}
			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) { // 去电
				mtbConfMgr.ConfSetPhoneStatus(true);
			} else if (intent.getAction().equals(
					TelephonyManager.ACTION_PHONE_STATE_CHANGED)) { // 来电
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// The current call state is read instead of the intent extras. Off-hook falls to
				// the default case and leaves the phone status unchanged.
				int state = tm.getCallState();

				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE: // 无状态
					mtbConfMgr.ConfSetPhoneStatus(false);
					break;
				case TelephonyManager.CALL_STATE_RINGING: // 来电
					mtbConfMgr.ConfSetPhoneStatus(true);
					break;
				default:
					break;
				}
			} else if (intent.getAction().equals(Intent.ACTION_ANSWER)) {
				LOG.debug("action:" + intent.getAction());
			} else {
				LOG.debug("action:" + intent.getAction());
			}
		}
	}
}
