/*
 * Connects a conference manager's video events to the UI layer. The manager calls the listener
 * methods, which hand each event to a MultiVideoModule that owns cameras and views; the class then
 * turns the event into delegate callbacks carrying status or tip codes. UI requests such as
 * binding, playback, resolution and capture settings go the other way, either to MultiVideoModule
 * or straight to the manager. Capture, source and bitrate settings live in a VideoUIModuleConfig
 * fetched from the TBUIVideoModel singleton, which the bitrate check module also receives. The
 * expected order is construct, initModule, meeting events, unInitModule, then destroyRes.
 */
package renmelio.sdk.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.listener.ITBVideoModuleListener;
import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.RosterVideoStatusEx;
import com.tb.conf.api.struct.video.CapVideoConfigure;
import com.tb.conf.api.struct.video.VideoSrcConfigure;

import java.util.Map;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.core.video.bitrateadjust.VideoBitrateCheckModule;
import renmelio.core.video.listener.IUIVideoBitrateListener;
import renmelio.core.video.listener.IUIVideoCameraListener;
import renmelio.core.video.module.MultiVideoModule;
import renmelio.core.video.module.TBUIVideoModel;
import renmelio.core.video.module.VideoUIModuleConfig;
import renmelio.core.video.videomacro.TBUIVideoBitrateType;
import renmelio.sdk.interfacekit.ITBUIVideoModuleKit;
import renmelio.sdk.listener.ITBUIVideoModuleListener;

/**
 * 视频模块的实现
 */
final public class TBUIVideoModuleKitImpl implements
		ITBUIVideoModuleKit, ITBVideoModuleListener,
		MultiVideoModule.IMultiVideoModuleSink {
	/**
	 * Gets down and up bitrate reports and the camera open state; may be null, and every use
	 * checks for that.
	 */
	private IUIVideoBitrateListener muiVideoBitrateListener = null; // 视频编码库映射接口
	/**
	 * May be null, and every callback path checks it first; setTBUIVideoListener also hands it to
	 * the bitrate check module.
	 */
	private ITBUIVideoModuleListener mITBUIVideoDelegate = null; // 视频Delegate接口
	/**
	 * Gets camera preview start and stop from the MultiVideoModule sink callbacks.
	 */
	private IUIVideoCameraListener muiVideoCameraListener = null;
	/*
	 * 视频管理模块
	 */
	private MultiVideoModule mMultiVideoModule = null;
	
	/**
	 * Net checking starts on meeting join and stops on meeting left and in unInitModule;
	 * destroyRes sets the field to null.
	 */
	private VideoBitrateCheckModule mvideoBitrateCheckModule = null;

	// 保存视频打开状态
	private boolean mbOpenLocalVideo = false;
	/**
	 * Fetched once from the TBUIVideoModel singleton in the constructor; some methods below
	 * re-fetch the config through the singleton instead.
	 */
	private VideoUIModuleConfig mVideoUIModuleConfig = null;
	private TBConfMgr mTbConfMgr = null;
	/**
	 * An instance logger, not a static one; destroyRes sets it to null, so the methods that log
	 * must run before that.
	 */
	private Logger LOG = LoggerFactory
			.getLogger(TBUIVideoModuleKitImpl.class);

	/*
	 * 创建各个视频Module
	 */
	public TBUIVideoModuleKitImpl(Context context, TBConfMgr tbConfMgr) {
		this.mTbConfMgr = tbConfMgr;
		// The module gets the same manager and context, and it handles every per-user and per-view
		// operation below.
		mMultiVideoModule = new MultiVideoModule(mTbConfMgr, context);
		mVideoUIModuleConfig = TBUIVideoModel.getInstance().getVideoUIModuleConfig();
		mvideoBitrateCheckModule = new VideoBitrateCheckModule(tbConfMgr);
		// The bitrate module receives the config before any net check can start in
		// TbConfSink_OnMeetingJoined.
		mvideoBitrateCheckModule.setVideoUIModuleConfig(mVideoUIModuleConfig);
	}

	/**
	 * 销毁资源
	 */
	public void destroyRes() {

		// The bitrate module is torn down first, so the setTBUIVideoListener(null) call below
		// finds it null and skips passing the delegate on.
		mvideoBitrateCheckModule.destroyModule();
		mvideoBitrateCheckModule = null;
		// 设置回调接口为空
		this.setBitrateListener(null);
		this.setVideoCameraListener(null);
		this.setTBUIVideoListener(null);
		// 销毁视频管理Module
		mMultiVideoModule.destroyRes();
		// After this, the methods that use mMultiVideoModule need a new instance; only
		// TbConfSink_OnRecvModifyPresenter checks it for null.
		mMultiVideoModule = null;
		mTbConfMgr = null;
		LOG = null;
		mVideoUIModuleConfig = null;
	}

	/**
	 * 初始化Mudule
	 */
	public void initModule() {
		// Registering this as the sink routes the manager's video events into the listener methods
		// of this class.
		mTbConfMgr.setVideoSinkListener(this);
		mMultiVideoModule.initModule();
		// The sink is set after the module is initialised, and its camera events come back through
		// the IMultiVideoModuleSink_ methods.
		mMultiVideoModule.setIMultiVideoModuleSink(this);
		TBUIVideoModel.getInstance().initModule();
	}

	/**
	 * 登出，反初始化Module
	 */
	public void unInitModule() {
		
		// Clearing the flag means the first open state reported by OnMyVideoStatusChanged after
		// the next login differs from it and fires a delegate callback.
		mbOpenLocalVideo = false;
		mvideoBitrateCheckModule.stopNetCheck();
		mMultiVideoModule.unInitMoudule();
		TBUIVideoModel.getInstance().unInitModule();
		// Undoes the registration made in initModule before the manager's conference data is
		// cleaned.
		mTbConfMgr.setVideoSinkListener(null);
		mTbConfMgr.ConfCleanData();
		this.setTBUIVideoListener(null);
		this.setBitrateListener(null);
		this.setVideoCameraListener(null);
	}
	
	public void setBitrateListener(IUIVideoBitrateListener listener){
		muiVideoBitrateListener = listener;
	}
	
	public void setVideoCameraListener(IUIVideoCameraListener listener){
		muiVideoCameraListener = listener;
	}

	/**
	 * 加入成功
	 * 
	 * @param userID
	 *            自己userID
	 * @param userName
	 *            自己user名称
	 */
	public void TbConfSink_OnMeetingJoined(short userID, String userName) {
		mMultiVideoModule.TbConfSink_OnMeetingJoined(userID, userName);
		// Net checking runs only while in a meeting; TbConfSink_OnMeetingLeft and unInitModule
		// stop it.
		mvideoBitrateCheckModule.startNetCheck();
	}

	/**
	 * 离会
	 */
	public void TbConfSink_OnMeetingLeft() {
		mMultiVideoModule.TbConfSink_OnMeetingLeft();
		mvideoBitrateCheckModule.stopNetCheck();
	}

	/**
	 * 用户加入会议
	 * 
	 * @param user_pc
	 *            加入会议的对象
	 */
	public boolean TbConfSink_OnUserJoined(CTBUserEx user_pc) {
		// When multiple videos are not supported, the event is neither passed on nor reported, and
		// false goes back to the manager.
		if (!mVideoUIModuleConfig.isSupportMuiltVideos()) {
			return false;
		}
		mMultiVideoModule.TbConfSink_OnUserJoined(user_pc.uid, user_pc.name);
		if (mITBUIVideoDelegate != null) {
			mITBUIVideoDelegate.TBUIVideoDelegate_OnUserJoined(user_pc.uid,
					user_pc.name);
		}
		return true;
	}

	/**
	 * 用户离开会议
	 * 
	 * @param user_pc
	 *            离开会议的对象
	 */
	public void TbConfSink_OnUserLeft(CTBUserEx user_pc) {
		// Uses the same gate as TbConfSink_OnUserJoined, but has no return value to report a skip.
		if (mVideoUIModuleConfig.isSupportMuiltVideos()) {
			mMultiVideoModule.TbConfSink_OnUserLeft(user_pc.uid, user_pc.name);
			if (mITBUIVideoDelegate != null) {
				mITBUIVideoDelegate.TBUIVideoDelegate_OnUserLeft(user_pc.uid);
			}
		}
	}

	/**
	 * 本地视频数据开启
	 * 
	 * @param byDevType
	 *            视频设备类型
	 * @param nChannel
	 *            视频设备通道号
	 */
	public boolean OnMyVideoEnabled(byte byDevType, int nChannel,
			int conferenceMode) {
		// Returns true whatever the module does with the event.
		mMultiVideoModule.OnMyVideoEnabled(byDevType, nChannel, conferenceMode);
		return true;
	}

	/**
	 * 本地视频数据停止
	 * 
	 * @param byDevType
	 *            视频设备类型
	 * @param nChannel
	 *            视频设备通道号
	 */
	public boolean OnMyVideoDisabled(byte byDevType, int nChannel) {
		mMultiVideoModule.OnMyVideoDisabled(byDevType, nChannel);
		return true;
	}

	/**
	 * 其它用户视频数据正常
	 * 
	 * @param user
	 *            其它用户user对象
	 * @param byDevType
	 *            设备类型
	 * @param nChannel
	 *            设备通道
	 */
	public boolean OnUserVideoEnabled(CTBUserEx user, byte byDevType, int nChannel) {
		// The delegate hears about an open video only when the module accepts the event; otherwise
		// false is returned and nothing is reported.
		if (!mMultiVideoModule.OnUserVideoEnabled(user.uid, user.name,
				byDevType, nChannel)) {
			return false;
		}
		if (mITBUIVideoDelegate != null) {
			mITBUIVideoDelegate.TBUIVideoDelegate_UserVideoOpen(user, nChannel);
		}
		return true;
	}

	/**
	 * 其它用户视频中断
	 * 
	 * @param user
	 *            其它用户user
	 * @param byDevType
	 *            设备类型
	 * @param nChannel
	 *            设备通道
	 * @param bUserLeft
	 *            是否是用户退出关闭
	 */
	public boolean OnUserVideoDisabled(CTBUserEx user, byte byDevType,
			int nChannel, boolean bUserLeft) {
		if (!mMultiVideoModule.OnUserVideoDisabled(user.uid, user.name,
				byDevType, nChannel)) {
			return false;
		}

		// 处理关闭的回调
		int status = 1;
		// 如果用户离开了,则关闭原因是由于用户退出引起的
		if (bUserLeft) {
			// The close reason is 1 by default, 3 when the user left, and 2 when the channel's
			// status has bit 0x800000 set. For example, bUserLeft false with status 0x800001 gives
			// 2.
			status = 3;
		} else {
			// 如果视频关闭了，这里判断关闭状态的原因
			RosterVideoStatusEx videoinfo = user
					.GetVideoInfoByChannelId(nChannel);
			if ((videoinfo.status & 0x800000) != 0) {
				status = 2;
			}
		}
		// 通知Delegate某用户某通道的视频关闭
		if (mITBUIVideoDelegate != null) {
			mITBUIVideoDelegate.TBUIVideoDelegate_UserVideoClose(user,
					nChannel, status);
		}
		return true;
	}

	/**
	 * 用户结束列表更新
	 * 
	 * @param user_pc
	 *            user对象
	 */
	@Override
	public void TbConfMobileMediaEv__OnUserJoinedCompleted(CTBUserEx user_pc) {
		// Bit 0x20 of the user status selects a per-channel close report; without it, a single
		// no-device report is sent instead.
		if ((user_pc.status & 0x20) != 0x00) {
			// 有视频设备时，进行视频打开或关闭状态改变的更新
			if (mITBUIVideoDelegate != null) {
				for (RosterVideoStatusEx videoinfo : user_pc.listVideoInfo) {
					// Channels with bit 0x400 set are skipped. The others are reported closed with
					// the same 1-or-2 rule as OnUserVideoDisabled.
					if ((videoinfo.status & 0x400) != 0x00) {
						continue;
					} else {
						int status = 1;
						if ((videoinfo.status & 0x800000) != 0x00) {
							status = 2;
						}

						mITBUIVideoDelegate.TBUIVideoDelegate_UserVideoClose(
								user_pc, videoinfo.channelId, status);
					}
				}
			}
		} else {
			// 如果是无视频设备，则进行处理
			this.TbConfMobileMediaEv__UserVideoNoDevice(user_pc);
		}
	}

	/**
	 * 本地视频状态发生改变
	 * 
	 * @param byDevType
	 *            设备类型
	 * @param nChannel
	 *            设备通道
	 * @param old_status
	 *            旧的状态
	 * @param new_status
	 *            新的状态
	 */
	 public boolean OnMyVideoStatusChanged(byte byDevType, int nChannel,
	 int old_status, int new_status) {
		 // The module is told first, then the old and new bit sets decide whether the local
		 // camera's open state changed.
		 mMultiVideoModule.OnMyVideoStatusChanged(byDevType, nChannel);
		 
		// XOR keeps only the bits that changed. For example, old 0x600 and new 0x200 give 0x400.
		int nchangeStatus = old_status ^ new_status;
		boolean bCameraOpenOld = false;
		boolean bCameraOpenNew = false;
		// When bit 0x200 changed and bit 0x400 did not, open state is read from 0x200. When 0x400
		// changed, it is read from 0x400. In the example above, old has 0x400 and new does not, so
		// the camera goes from open to closed.
		if ((nchangeStatus & 0x200) != 0x00 && (nchangeStatus & 0x400) == 0x00) {
			if ((new_status & 0x200) != 0) {
				bCameraOpenNew = true;
			}
			if ((old_status & 0x200) != 0) {
				bCameraOpenOld = true;
			}
		} else if ((nchangeStatus & 0x200) != 0x00 || (nchangeStatus & 0x400) != 0x00) {
			if ((new_status & 0x400) != 0) {
				bCameraOpenNew = true;
			}
			if ((old_status & 0x400) != 0) {
				bCameraOpenOld = true;
			}
		}

		// A callback needs a real flip that also differs from mbOpenLocalVideo, so repeated
		// reports of the same state give only one callback.
		if (bCameraOpenOld != bCameraOpenNew) {
			if (mbOpenLocalVideo != bCameraOpenNew) {
				// The flag is updated even when no delegate is set, so a delegate attached later
				// hears only of later changes.
				mbOpenLocalVideo = bCameraOpenNew;
				if (mITBUIVideoDelegate != null) {
					if (bCameraOpenNew) {
						mITBUIVideoDelegate.TBUIVideoDelegate_LocalCameraEnable(mTbConfMgr.ConfGetSelfUserInfo().uid,
								nChannel);
					} else {
						mITBUIVideoDelegate.TBUIVideoDelegate_LocalCameraDisable(mTbConfMgr.ConfGetSelfUserInfo().uid,
								nChannel);
					}
				}
			}
		}

		return true;
	}

	/**
	 * 不同服务器接收到服务器传递过来的修改主讲对象消息后的回调
	 * 
	 * @param uid_old
	 *            原来主讲userid
	 * @param uid_new
	 *            现在主讲userid
	 * @param nPrimaryChannelId
	 *            主讲视频通道id
	 * @param conferenceMode
	 *            主讲状态
	 */
	public boolean TbConfSink_OnRecvModifyPresenter(short uid_old,
			short uid_new, int nPrimaryChannelId, int conferenceMode) {
		// The only handler that checks the module for null before forwarding.
		if (mMultiVideoModule != null) {
			mMultiVideoModule.TbConfSink_OnRecvModifyPresenter(uid_old, uid_new,
					nPrimaryChannelId, conferenceMode);
		}
		return true;
	}

	/**
	 * 设置视频模块回调接口
	 * 
	 * @param itbuiVideoDelegate
	 *            视频Delegate
	 */
	@Override
	public void setTBUIVideoListener(
			ITBUIVideoModuleListener itbuiVideoDelegate) {
		// The bitrate module, if it still exists, receives the same delegate so its own notices
		// reach the UI.
		mITBUIVideoDelegate = itbuiVideoDelegate;
		if(mvideoBitrateCheckModule != null ){
			mvideoBitrateCheckModule.setTBUIVideoDelegate(mITBUIVideoDelegate);
		}
		
	}

	/**
	 * 设置视频行列信息
	 * 
	 * @param enumResoType
	 *            分辨率类型
	 */
	@Override
	public void setVideoSrcConfig(int enumResoType) {
		// The source config object is edited in place rather than replaced.
		VideoSrcConfigure videoConfigSrcNew = TBUIVideoModel.getInstance()
				.getVideoUIModuleConfig().getVideoSrcConfig();
		int width = videoConfigSrcNew.nWidth;
		int height = videoConfigSrcNew.nHeight;

		// Type 1 gives 320x240 and type 2 gives 640x480; any other value keeps the current size
		// and so ends in the unchanged branch.
		switch (enumResoType) {
		case 1:
			width = 320;
			height = 240;
			break;
		case 2:
			width = 640;
			height = 480;
			break;
		}

		// The camera resolution is pushed only when the size actually changes.
		if ((width != videoConfigSrcNew.nWidth)
				|| (height != videoConfigSrcNew.nHeight)) {
			videoConfigSrcNew.nWidth = width;
			videoConfigSrcNew.nHeight = height;

			mMultiVideoModule.setCameraResolution(videoConfigSrcNew.nWidth,
					videoConfigSrcNew.nHeight);

		} else {
			LOG.error("setVideoSrcConfig,ConfigureVideoSource resoution not change");
		}
	}

	/**
	 * 设置视频主流采集格式,码率
	 * 
	 * @param enumResoType
	 *            分辨率类型
	 * @param enumBitrateType
	 *            码率类型
	 */
	@Override
	public void setVideoCaptureConfig(int enumResoType, int enumBitrateType) {
		CapVideoConfigure pCapConfig = mVideoUIModuleConfig
				.getCapVideoConfig();

		int width = pCapConfig.nWidth;
		int height = pCapConfig.nHeight;

		switch (enumResoType) {
		case 1:
			width = 320;
			height = 240;
			break;
		case 2:
			width = 640;
			height = 480;
			break;
		}

		// The bitrate type is mapped to a numeric bitrate by TBUIVideoBitrateType.
		int bitrate = TBUIVideoBitrateType.getBitrate(enumBitrateType);

		VideoSrcConfigure srcConfig = mVideoUIModuleConfig
				.getVideoSrcConfig();
		// The capture size may not exceed the source size, and if either side does, both are
		// replaced. For example, with source 320x240, type 2 (640x480) becomes 320x240.
		if (width > srcConfig.nWidth || height > srcConfig.nHeight) {
			width = srcConfig.nWidth;
			height = srcConfig.nHeight;
			LOG.error("setVideoCaptureConfig,Configure resoution is error, super source config");
		}

		// If size and bitrate both match the current capture config, the method returns without
		// touching the encoder.
		if ((width == pCapConfig.nWidth) && (height == pCapConfig.nHeight)
				&& (bitrate == pCapConfig.nBitRate)) {
			LOG.error("setVideoCaptureConfig,Config don't change");
			return;
		}

		// 设置编码参数
		_setVideoEncdeoParams(width, height, bitrate);

		// 保存设置参数
		CapVideoConfigure originalConfig = mVideoUIModuleConfig
				.getOriginalCapVideoConfig();
		// These saved values are what _setVideoEncdeoParams restores when a bitrate of 0 closes
		// the camera.
		originalConfig.nWidth = width;
		originalConfig.nHeight = height;
		originalConfig.nBitRate = bitrate;

		// 初始码率为设置码率
		pCapConfig = mVideoUIModuleConfig.getCapVideoConfig();
		// The initial bitrate is read from the capture config after the encode step, so it matches
		// whatever that step wrote (512 when the mapped bitrate was -1).
		mVideoUIModuleConfig.getVideoBitrateConfig().nVideoEncodeInitBitrate = pCapConfig.nBitRate;

		// 设置视频编码参数
		mTbConfMgr.tbconfSetVideoEncodeInitConfig(
				mVideoUIModuleConfig.getVideoBitrateConfig().nVideoEncodeInitBitrate,
				pCapConfig.nWidth, pCapConfig.nHeight);
	}

	/**
	 * 设置视频模块的配置信息
	 * 
	 * @param jsonConfig
	 *            json配置信息
	 */
	@Override
	public void setVideoModuleConfig(String jsonConfig) {
		try {
			// Parsing stores the values into the config; the returned keys only signal which
			// settings were present, and only those are pushed.
			Map<String, String> mapJson = mVideoUIModuleConfig
					.parsonJsonVideoConfigData(jsonConfig);

			// 是否重力感应
			if (mapJson.containsKey("bIsMonitorOriention")) {
				
				// The value is read back from the config after parsing, not from the map.
				mMultiVideoModule.setMonitorOriention(mVideoUIModuleConfig
						.isMonitorOriention());
			}

			// 视频编码的参数
			if (mapJson.containsKey("nVideoEncodeMax")) {
				// The maximum bitrate is sent along with the current capture width and height.
				CapVideoConfigure capVideoConfig = mVideoUIModuleConfig
						.getCapVideoConfig();

				// 设置比特率最大值
				mTbConfMgr.tbconfSetVideoEncodeMaxConfig(
						mVideoUIModuleConfig.getVideoBitrateConfig().nVideoEncodeMaxBitrate,
						capVideoConfig.nWidth, capVideoConfig.nHeight);
			}

			if (mapJson.containsKey("autoAdjustBitrateLevel")) {
				
				mTbConfMgr.tbconfSetAutoAdjustBirateLevel(mVideoUIModuleConfig
						.getVideoBitrateConfig().mnAutoAdjustBitrateLevel);
			}

		} catch (JSONException e) {
			// A JSONException skips every later setting and is only printed.
			e.printStackTrace();
		}
	}

	/**
	 * 摄像头模组开关
	 * 
	 * @param bmute
	 *            true 表示屏蔽
	 */
	@Override
	public void videoInputDevice(boolean bmute) {
		if (bmute) {
			// Device type 1 is used both to stop and to request video.
			mTbConfMgr.MediaStopVideo(1);
		} else {
			mTbConfMgr.MediaReqVideo(1);
		}
	}

	/**
	 * 判断摄像头模组是否屏蔽
	 * 
	 * @return 如果为true则表示摄像头模组屏蔽
	 */
	@Override
	public boolean isVideoInputDevice() {
		// The result is inverted: true means USB video is not enabled for the local user.
		return !mTbConfMgr.ConfGetSelfUserInfo().IsVideoEnabled_USB();
	}

	/**
	 * 切换摄像头
	 */
	@Override
	public void switchCamera() {
		mMultiVideoModule.switchCamera();
	}

	/**
	 * 绑定自己的本地视频视图
	 * 
	 * @param parentView
	 *            父控件
	 * @return 返回0代表成功
	 */
	@Override
	public int bindLocalVideoView(ViewGroup parentView) {
		// This and the view and playback methods below pass straight through to MultiVideoModule
		// and return its code unchanged.
		return mMultiVideoModule.bindLocalVideoView(parentView);
	}

	/**
	 * 解除绑定本地的视图
	 * 
	 * @return 返回0代表成功
	 */
	@Override
	public int unbindLocalVideoView() {
		return mMultiVideoModule.unbindLocalVideoView();
	}

	/**
	 * 绑定视频视图接口
	 * 
	 * @param userid
	 *            用户的id，要绑定的
	 * @param channelId
	 *            用户的通道id，要绑定的
	 * @param parentView
	 *            父控件
	 * @return 返回0代表成功
	 */
	@Override
	public int bindVideoView(short userid, int channelId, ViewGroup parentView) {
		return mMultiVideoModule.bindVideoView(userid, channelId, parentView);
	}

	/**
	 * 解绑视频视图接口
	 * 
	 * @param userid
	 *            用户的id
	 * @param channelId
	 *            用户的通道id
	 * @return 返回0代表成功
	 */
	@Override
	public int unbindVideoView(short userid, int channelId) {
		return mMultiVideoModule.unbindVideoView(userid, channelId);
	}

	/**
	 * 视频开始播放
	 * 
	 * @param userid
	 *            其它用户的id,要播放的
	 * @param channelId
	 *            用户的通道id,要播放的
	 * @return 返回0代表成功
	 */
	@Override
	public int playVideo(short userid, int channelId) {
		return mMultiVideoModule.playVideo(userid, channelId);
	}

	/**
	 * 视频停止播放
	 * 
	 * @param userid
	 *            其它用户的id,要播放的
	 * @param channelId
	 *            用户的通道id,要播放的
	 * @return 返回0代表成功
	 */
	@Override
	public int stopVideo(short userid, int channelId) {
		return mMultiVideoModule.stopVideo(userid, channelId);
	}

	/** 视频View显示效果 */
	@Override
	public int setScaleType(short userid, int channelId, int eScaleType) {
		return mMultiVideoModule.setScaleType(userid, channelId, eScaleType);
	}

	/**
	 * 恢复视频流接收
	 */
	@Override
	public int resumeVideo(short userid, int channelId) {
		return mMultiVideoModule.resumeVideo(userid, channelId);
	}

	/**
	 * 暂停视频流接收
	 */
	@Override
	public int pauseVideo(short userid, int channelId) {
		return mMultiVideoModule.pauseVideo(userid, channelId);
	}

	/**
	 * 设置默认显示模式
	 */
	@Override
	public void setVideoSplitMode(int screenMode) {
		// Goes directly to the manager without involving MultiVideoModule.
		mTbConfMgr.ConfMobileSetVideoSplitMode(screenMode);
	};

	@Override
	public boolean TbConfMobileMediaEv_OnRecvSubVideoResult(short userid,
			int channelID, byte devType, int result) {
		mMultiVideoModule.TbConfMobileMediaEv_OnRecvSubVideoResult(userid,
				channelID, devType, result);
		// Always returns true, whatever result value was reported.
		return true;
	}

	@Override
	public boolean TbConfMobileMediaEv_OnVideoSend(short userid, int channelID,
			boolean bSend) {
		mMultiVideoModule.TbConfMobileMediaEv_OnVideoSend(userid, channelID,
				bSend);
		// Sending passes (0, 1024) and not sending passes (1024, 0); OnHostVideoPollStatus uses
		// the reverse pairing for online and offline.
		if (bSend) {
			mVideoUIModuleConfig.modifySelfConfOperation(0L, 1024L);
		} else {
			mVideoUIModuleConfig.modifySelfConfOperation(1024L, 0L);
		}

		return true;
	}

	@Override
	public boolean TbConfSink_OnMyVideoReqRejectByHost(byte byDevType,
			int nChannel, int nMax) {

		// A host rejection only shows tip 4 and always returns true.
		if (mITBUIVideoDelegate != null) {
			mITBUIVideoDelegate
					.TBUIVideoDelegate_ShowTip(4);
		}

		return true;
	}

	@Override
	public boolean TbConfMobileMediaEv_OnHostVideoPollStatus(boolean online) {
		if (online) {
			mVideoUIModuleConfig.modifySelfConfOperation(1024L, 0L);
		} else {
			mVideoUIModuleConfig.modifySelfConfOperation(0L, 1024L);
		}
		return true;
	}

	@Override
	public boolean TbConfMobileMediaEv_OnCheckDownBitrateChange(
			int currentBitrate, String pData, int videoMode) {
		// The low threshold is 40 when videoMode is 4 and 50 otherwise. For example, 45 in mode 4
		// passes, but 45 in mode 1 triggers the peer message and tip 1, and only when a delegate
		// is set.
		if ((((4 == videoMode) && currentBitrate < 40)
				|| ((4 != videoMode) && currentBitrate < 50))
				&& mITBUIVideoDelegate != null) {
			// 码率过低时发送消息并提示
			mTbConfMgr.ConfSendMsgToPeer(45,
					(short) 0);
			
			mITBUIVideoDelegate
			.TBUIVideoDelegate_ShowTip(1);
		}

		// The bitrate listener gets every report, low or not.
		if (muiVideoBitrateListener != null) {
			muiVideoBitrateListener
					.UIVideoBitrate_OnCheckDownBitrateCurrentBitrate(
							currentBitrate, pData, videoMode);
		}
		return true;
	}

	@Override
	public boolean TbConfMobileMediaEv_OnCheckUpBitrateChange(int nBitRate,
			int nWidth, int nHeight) {
		if(muiVideoBitrateListener != null  ){
			muiVideoBitrateListener.UIVideoBitrate_OnCheckUpBitrateChangeBitrate(nBitRate, nWidth, nHeight);
		}
		// The reported size and bitrate go straight to the encoder step. Unlike most handlers
		// here, this one returns false.
		_setVideoEncdeoParams(nWidth, nHeight, nBitRate);
		return false;
	}

	@Override
	public boolean OnUserVideoNameChanged(CTBUserEx user, int channelID) {
		if (mITBUIVideoDelegate != null) {
			mITBUIVideoDelegate.TBUIVideoDelegate_UserVideoNameChanged(user,
					channelID);
		}
		return true;
	}

	// 视频设备故障
	@Override
	public void TbConfMobileMediaEv__UserVideoDeviceFault(CTBUserEx user,
			int channelID) {
		// A device fault is reported with code 2 and the affected channel.
		if (mITBUIVideoDelegate != null) {
			this.mITBUIVideoDelegate.TBUIVideoDelegate_UserVideoDeviceFault(
					user, channelID, 2);
		}
	}
	
	// 用户无视频设备
	@Override
	public void TbConfMobileMediaEv__UserVideoNoDevice(CTBUserEx user) {

		if (mITBUIVideoDelegate != null) {
			// No device is reported with code 1 and channel 0; it is also reached from
			// TbConfMobileMediaEv__OnUserJoinedCompleted.
			this.mITBUIVideoDelegate.TBUIVideoDelegate_UserVideoDeviceFault(
					user, 0, 1);
		}

	}

	@Override
	public void IMultiVideoModuleSink_OnCameraOpenEnabled(boolean opened) {
		// The bitrate listener is told first. The tip (3 when open, 5 otherwise) and the
		// device-fault flag are set only when a delegate exists.
		if(muiVideoBitrateListener != null){
			muiVideoBitrateListener.UIVideoBitrate_OnCameraOpenEnabled(opened);
		}
		if (mITBUIVideoDelegate != null) {
			if (opened) {
				mITBUIVideoDelegate
						.TBUIVideoDelegate_ShowTip(3);
			} else {
				mITBUIVideoDelegate
						.TBUIVideoDelegate_ShowTip(5);
			}
			_setVideoDeviceFault(!opened);
		}
	}
	
	@Override
	public void IMultiVideoModuleSink_OnCameraPreview(int width, int height) {
		// The preview size is forwarded unchanged to the camera listener.
		if(muiVideoCameraListener != null ){
			muiVideoCameraListener.IUIVideoCamera_OnCameraPreview(width, height);
		}
	}

	
	@Override
	public void IMultiVideoModuleSink_OnCameraStopPreview() {
		if(muiVideoCameraListener != null  ){
			muiVideoCameraListener.IUIVideoCamera_OnCameraStopPreview();
		}
	}

	public void userNetworkDownloadUnstable(CTBUserEx user) {
		// Passes a user's unstable download report to the delegate, if one is set.
		if (mITBUIVideoDelegate != null) {
			mITBUIVideoDelegate
					.TBUIVideoDelegate__OnUserNetworkDownloadUnstable(user);
		}
	}

	/**
	 * A bitrate of -1 stores the size, forces the bitrate to 512 and returns false without
	 * updating the encoder. A bitrate of 0 with a change restores the original config, stops all
	 * video, shows tip 2 and returns false. Any other changed value is stored and pushed for
	 * device 1 and returns true. No change returns true and does nothing.
	 */
	private boolean _setVideoEncdeoParams(int width, int height, int bitrate) {
		boolean bFlag = true;
		CapVideoConfigure pCapConfig = TBUIVideoModel
				.getInstance().getVideoUIModuleConfig().getCapVideoConfig();
		LOG.debug("_setVideoEncdeoParams,bitrate = " + bitrate
				+ ",width = " + width + ",height = " + height);

		if (-1 == bitrate) {
			pCapConfig.nWidth = width;
			pCapConfig.nHeight = height;
			pCapConfig.nBitRate = 512;
			bFlag = false;
		} else {
			if (pCapConfig.nWidth != width || pCapConfig.nHeight != height
					|| pCapConfig.nBitRate != bitrate) {
				if (0 == bitrate) {
					LOG.debug("_setVideoEncdeoParams, bitrate is so low,close camera");
					// 关闭摄像头
					CapVideoConfigure pOriginalCapConfig = TBUIVideoModel
							.getInstance().getVideoUIModuleConfig()
							.getOriginalCapVideoConfig();
					pCapConfig.nWidth = pOriginalCapConfig.nWidth;
					pCapConfig.nHeight = pOriginalCapConfig.nHeight;
					pCapConfig.nBitRate = pOriginalCapConfig.nBitRate;
					if (mTbConfMgr != null) {
						mTbConfMgr.MediaStopAllVideoByNetworkUnstable();
					}

					if (mITBUIVideoDelegate != null) {
						mITBUIVideoDelegate
								.TBUIVideoDelegate_ShowTip(2);
					}

					bFlag = false;
				} else {
					pCapConfig.nWidth = width;
					pCapConfig.nHeight = height;
					pCapConfig.nBitRate = bitrate;
					// FPS, stream type, codec and rotation come from the stored capture config;
					// only size and bitrate change here.
					mTbConfMgr
							.MediaUpdateEncodeParam(1,
									pCapConfig.nWidth, pCapConfig.nHeight,
									pCapConfig.nFPS, pCapConfig.nBitRate,
									pCapConfig.StreamType,
									pCapConfig.CodecType,
									pCapConfig.nSpinDegree);
				}
			}
		}
		return bFlag;
	}

	private void _setVideoDeviceFault(boolean bDeviceFault) {
		if (mTbConfMgr != null) {
			// Marks device type 1, the same type used by videoInputDevice, as faulty or not; this
			// is skipped when the manager is already null.
			mTbConfMgr.MediaSetVideoDeviceFault(bDeviceFault,
					1);
		}
	}
}
