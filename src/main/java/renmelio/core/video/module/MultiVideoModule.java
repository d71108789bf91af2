/*
 * Coordinates local camera preview and encoding with remote video subscription and display for a
 * conference. Conference callbacks, LocalVideoView preview callbacks and MultyVideoView surface
 * and play callbacks arrive here and are passed on to SubscribeMultiVideoEvent (the can-subscribe
 * and subscribed video lists), VideoEncodeMoudule (encoding) and VideoViewManager (the views). The
 * mIsEncodeEnable flag is shared by the enable and disable callbacks and the preview callbacks,
 * and it decides when capture and encoding run. Call initModule before OnMyVideoEnabled or the
 * modifyScreenProperty methods, because they write into the screen properties it creates. Call
 * destroyRes last, because it nulls every collaborator. A remote video is played by making the
 * user and channel subscribable in OnUserVideoEnabled, then calling bindVideoView, then playVideo.
 */
package renmelio.core.video.module;

import android.content.Context;
import android.view.Surface;
import android.view.ViewGroup;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.video.MultiVideoInfo;
import com.tb.conf.api.struct.video.ScreenProperty;
import com.tb.conf.api.struct.video.VideoSrcConfigure;
import com.tb.conf.api.struct.video.VideoWndProperty;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.core.video.struct.CameraConfig;
import renmelio.core.video.view.LocalVideoView;
import renmelio.core.video.view.MultyVideoView;

/**
 * Implements the preview, surface and play listener interfaces so the views can report back; it
 * passes itself as that listener in bindLocalVideoView, in bindMultyVideoView and when a view is
 * retargeted.
 */
public class MultiVideoModule implements 
			LocalVideoView.IVideoPreviewSink,
			MultyVideoView.IMultyVideoSurfaceViewListener,
			MultyVideoView.IMultyVideoPlayListener
			{
	/**
	 * Outer listener for camera events; each callback below reaches it only while a sink is set.
	 */
	public interface IMultiVideoModuleSink {
		   void IMultiVideoModuleSink_OnCameraPreview(int nImageWidth, int nImageHeight);
		   void IMultiVideoModuleSink_OnCameraStopPreview();
		   void IMultiVideoModuleSink_OnCameraOpenEnabled(boolean isEnable);
	}
	/**
	 * Null until setIMultiVideoModuleSink is called; unInitMoudule and destroyRes clear it again.
	 */
	private IMultiVideoModuleSink mIMultiVideoModuleSink = null;
	/**
	 * Holds the can-subscribe list and the subscribed list, both queried by user id and channel.
	 */
	private SubscribeMultiVideoEvent msubscribeMultiVideoEvent = null;
	private VideoViewManager mVideoViewManager = null;
	private TBConfMgr mTbConfMgr = null;
	private VideoEncodeMoudule mVideoEncodeMoudule = null;
	/**
	 * Set by OnMyVideoEnabled and cleared by OnMyVideoDisabled, unInitMoudule and destroyRes;
	 * while it is set, preview start restarts capture and encoding, preview stop stops encoding
	 * and rotation changes reach the encoder.
	 */
	private boolean mIsEncodeEnable = false;
	/**
	 * Both layouts are created in initModule, rewritten in place at index 0 by the modify methods,
	 * and sent to the conference by OnMyVideoEnabled and TbConfSink_OnRecvModifyPresenter.
	 */
	private ScreenProperty mscreenPropertyMosaic = null;
	private ScreenProperty mscreenPropertySynchr = null;
	
	private Logger LOG = LoggerFactory.getLogger(MultiVideoModule.class);
	
	
	/**
	 * The same TBConfMgr is shared by this class, the subscription handler and the encoder.
	 */
	public MultiVideoModule(TBConfMgr tbConfMgr,Context context) {
		mTbConfMgr = tbConfMgr;
		msubscribeMultiVideoEvent = new SubscribeMultiVideoEvent(mTbConfMgr);
		mVideoEncodeMoudule= new VideoEncodeMoudule(mTbConfMgr);
		mVideoViewManager = new VideoViewManager(context);
	}
	
	/**
	 * Releases and nulls every collaborator, so no other method of this instance can run
	 * afterwards.
	 */
	public void destroyRes() {
		msubscribeMultiVideoEvent.destroyRes();
		msubscribeMultiVideoEvent = null;
		mVideoEncodeMoudule.destroyRes();
		mVideoEncodeMoudule = null;
		mTbConfMgr = null;
		mIsEncodeEnable = false;
		mIMultiVideoModuleSink = null;
		mVideoViewManager.destroyRes();
		mVideoViewManager = null;
	}
	
	/**
	 * @Description  初始化视频模块
	 * 
	 * @return 
	 */
	public void initModule() {
		// The modify methods write only index 0 of each layout's window list.
		mscreenPropertyMosaic = new ScreenProperty(1);
		mscreenPropertySynchr = new ScreenProperty(1);
	}
	
	/**
	 * @Description 卸载视频模块
	 * 
	 * @return 
	 */
	public void unInitMoudule() {
		// Uninitialises subscriptions, views and encoder, then drops the layouts and the sink so
		// that no further camera events reach the UI.
		msubscribeMultiVideoEvent.unInitModule();
		mVideoViewManager.unInitModule();
		mVideoEncodeMoudule.unInit();
		mIsEncodeEnable = false;
		mscreenPropertyMosaic = null;
		mscreenPropertySynchr = null;
		setIMultiVideoModuleSink(null);
	}
	
	
	/**
	 * @Description 设置相机状态改变监听
	 *
	 */
	public void  setIMultiVideoModuleSink(IMultiVideoModuleSink listener) {
		mIMultiVideoModuleSink = listener;
	}
	
	
	/**
	 * @Description  会议加入回调
	 * 
	 * @param uid
	 *         加入人的id
	 * @param strUserName
	 * 			加入人的昵称
	 * @return 
	 */
	public boolean TbConfSink_OnMeetingJoined(short uid, String strUserName) {
		return true;
	}
	
	/**
	 * @Description  会议退出回调
	 * 
	 * @return 
	 */
	public boolean TbConfSink_OnMeetingLeft() {
		return true;
	}
	
	/**
	 * @Description  用户加入回调
	 * 
	 * @param uid
	 *         加入人的id
	 * @param strUserName
	 * 			加入人的昵称
	 * @return 
	 */
	public boolean TbConfSink_OnUserJoined(short uid, String strUserName) {
		return true;
	}
	
	/**
	 * @Description  用户离开回调
	 * 
	 * @param uid
	 *         加入人的id
	 * @param strUserName
	 * 			加入人的昵称
	 * @return 
	 */
	public boolean TbConfSink_OnUserLeft(short uid, String strUserName) {
		return true;
	}
	
	/**
	 * @Description  自己视频使能回调
	 * 
	 * @param byDevType
	 *         设备类型，具体查看EDeviceType
	 * @param nChannel
	 * 			子音视频通道号
	 * @return 
	 */
	public boolean OnMyVideoEnabled(byte byDevType, int nChannel, int nConfAttrId) {
		// Returns true only when the camera is already open and capture has started; a second call
		// while the flag is set only logs and returns false.
		boolean  bSuccess = false;
		if (mIsEncodeEnable) {
			LOG.error("OnMyVideoEnabled, has encode");
		} else {
			// The flag is set before the camera checks. If the view is missing or the camera is
			// closed, the flag stays set, and IVideoPreviewSink_OnCameraPreview starts capture and
			// encoding once the preview begins.
			mIsEncodeEnable = true;
			LocalVideoView local_view = getLocalVideoView();
			
			if (local_view != null) {
				if (getLocalVideoView().getCameraStatus() == false) {
					LOG.error("OnMyVideoEnabled, camera not open");
				} else {
					final CameraConfig config = getLocalVideoView().getCameraConfig();
					
					if (mIsEncodeEnable) {
						getLocalVideoView().startCapturePreviewFrameData(config.width, config.height);
						mVideoEncodeMoudule.startEncode();
					}
					
					// Puts the user itself into window 0 of both layouts; for self uid 7 on
					// channel 2, window 0 becomes channel 2, uid 7, position 0.
					short selfUid = mTbConfMgr.ConfGetSelfUserInfo().uid; 
					ScreenProperty screenProperty = modifyScreenPropertyMosaic(0, nChannel,selfUid, 0);
					ScreenProperty screenPropertySynchr = modifyScreenPropertySynchr(0, nChannel,selfUid, 0);
					// The layouts are sent only when this user is presenter and nConfAttrId is 1;
					// the synchronisation layout is passed first and the mosaic layout second.
					if (mTbConfMgr.ConfIsSelfPresenter() && nConfAttrId == 1) {
						mTbConfMgr.ConfSendVideoSynchr(screenPropertySynchr, screenProperty);
					}
					bSuccess = true;
				}
			}
		}
		return bSuccess;
	}
	
	/**
	 * @Description  自己视频禁用回调
	 * 
	 * @param byDevType
	 *         设备类型，具体查看EDeviceType
	 * @param nChannel
	 * 			子音视频通道号
	 * @return 
	 */
	public boolean OnMyVideoDisabled(byte byDevType, int nChannel) {
		// Stops the encoder before clearing the flag; returns false when encoding was never
		// flagged.
		boolean bSuccess = false;
		if (mIsEncodeEnable == false) {
			LOG.error("OnMyVideoDisabled, not encode");
		} else {
			if (mVideoEncodeMoudule != null) {
				mVideoEncodeMoudule.stopEncode();
			}
			mIsEncodeEnable = false;
			bSuccess = true;
		}
		return bSuccess;
	}
	
	/**
	 * @Description 用户属性回调
	 * @param uid_old 上个发言人ID
	 * @param uid_new 新的发言人ID
	 * @param nPrimaryChannelId 主通道ID
	 */
	public boolean TbConfSink_OnRecvModifyPresenter(short uid_old, short uid_new, int nPrimaryChannelId, int nConfAttrId) {
		// Resends whatever layouts the modify methods last wrote, under the same presenter and
		// attribute conditions as OnMyVideoEnabled.
		if (mTbConfMgr.ConfIsSelfPresenter() && nConfAttrId == 1) {
			mTbConfMgr.ConfSendVideoSynchr(mscreenPropertySynchr, mscreenPropertyMosaic);
		}
		return true;
	}
	
	
	/**
	 * @Description  远程用户视频使能回调
	 * 
	 * @param uid
	 *         用户id
	 * @param strUserName
	 * 			用户昵称
	 * @param byDevType
	 *         设备类型，具体查看EDeviceType
	 * @param nChannel
	 * 			子音视频通道号
	 * @return 
	 */
	public boolean OnUserVideoEnabled(short uid, String strUserName, byte byDevType, int nChannel) {
		// Returns false for a user and channel already in the can-subscribe list. Otherwise it
		// adds the pair, and if a bound view already shows that user on any channel, it moves the
		// view to the new channel. For example, with user 5 playing on channel 1 and channel 2
		// enabled: (5,2) is added, (5,1) is removed, (5,1) is stopped, the view is switched to 2
		// and (5,2) is played.
		boolean bSuccess = true;
		if (msubscribeMultiVideoEvent.findCanSubScribeVideo(uid, nChannel)) {
			LOG.error("OnUserVideoEnabled,has add can subscribe queue");
			bSuccess = false;
		} else {
			msubscribeMultiVideoEvent.addCanSubscibeVideo(uid, nChannel, 1, byDevType);
			//查找能用的
			MultyVideoView multyVideoView = mVideoViewManager.findVideoByUid(uid);
			if (multyVideoView != null) {
				if (multyVideoView.isBind()) {
					boolean isPalying = false;
					if (multyVideoView.getChannelId() != nChannel) {
						// Drops the view's previous channel from the can-subscribe list, so only
						// the newly enabled channel stays subscribable for this view.
						msubscribeMultiVideoEvent.removeCanSubscibeVideo(uid, multyVideoView.getChannelId(), 1, byDevType);
					}
					if (multyVideoView.isPlaying()) {
						isPalying = true;
						// Must run before setChannelId, because stopVideo finds the view by its
						// current user and channel.
						stopVideo(multyVideoView.getUid(), multyVideoView.getChannelId());
					}
					multyVideoView.setDataType(1);
					multyVideoView.setChannelId(nChannel);
					multyVideoView.setIsBind(true);
					multyVideoView.setMultyVideoPlayListener(this);
					multyVideoView.setMultyVideoSurfaceViewListener(this);
					
					if (isPalying) {
						// Succeeds because the view now carries nChannel and the pair was added to
						// the can-subscribe list above.
						playVideo(uid, nChannel);
					}
				}
			}
		}
		
		return bSuccess;
	}
	
	/**
	 * Retargets the bound view found under oldUid to newnChannel, leaving the can-subscribe list
	 * untouched. Playback is stopped while the old channel is still set, so the lookup in
	 * stopVideo succeeds, and is restarted under newUid.
	 */
	private void _rebindMultyVideoView(short oldUid, short newUid, int newnChannel) {
		MultyVideoView multyVideoView = mVideoViewManager.findVideoByUid(oldUid);
		if (multyVideoView != null) {
			if (multyVideoView.isBind()) {
				boolean isPalying = false;
				if (multyVideoView.isPlaying()) {
					isPalying = true;
					stopVideo(multyVideoView.getUid(), multyVideoView.getChannelId());
				}
				multyVideoView.setDataType(1);
				multyVideoView.setChannelId(newnChannel);
				multyVideoView.setIsBind(true);
				multyVideoView.setMultyVideoPlayListener(this);
				multyVideoView.setMultyVideoSurfaceViewListener(this);
				if (isPalying) {
					playVideo(newUid, newnChannel);
				}
			}
		}
	}
	
	/**
	 * @Description  远程用户视频禁用回调
	 * 
	 * @param uid
	 *         用户id
	 * @param strUserName
	 * 			用户昵称
	 * @param byDevType
	 *         设备类型，具体查看EDeviceType
	 * @param nChannel
	 * 			子音视频通道号
	 * @return 
	 */
	public boolean OnUserVideoDisabled(short uid, String strUserName, byte byDevType, int nChannel) {
		// Only removes the pair from the can-subscribe list; a playing view and its subscription
		// stay as they are. Returns false for an unknown pair.
		boolean bSuccess = true;
		if (msubscribeMultiVideoEvent.findCanSubScribeVideo(uid, nChannel) == false) {
			bSuccess = false;
		} else {
			msubscribeMultiVideoEvent.removeCanSubscibeVideo(uid, nChannel, 1, byDevType);
		}
		return bSuccess;
	}

	/**
	 * @Description  自己视频状态变化回调
	 * 
	 * @param byDevType
	 *         设备类型，具体查看EDeviceType
	 * @param nChannel
	 * 			子音视频通道号
	 * @return 
	 */
	public boolean OnMyVideoStatusChanged(byte byDevType, int nChannel) {
		return true;
	}

	/**
	 * @Description  订阅视频回调
	 * 
	 * @param uid
	 *         用户ID
	 * @param nChannelId
	 *          子音视频通道号
	 * @param devType
	 *         设备类型，具体查看EDeviceType
	 * @param nResult
	 * 			订阅结果
	 * @return 
	 */
	public boolean TbConfMobileMediaEv_OnRecvSubVideoResult(short uid, int nChannelId, byte devType, int nResult) {
		return true;
	}

	/**
	 * @Description  视频监听回调
	 * 
	 * @param uid
	 *         用户ID
	 * @param nChannelId
	 *          子音视频通道号
	 * @param bSendData
	 * 			是本用发送还是停止发送数据 true发送 false停止发送
	 * @return 
	 */
	public boolean TbConfMobileMediaEv_OnVideoSend(short uid, int nChannelId, boolean bSendData) {
		// Starts or stops the encoder directly, whatever mIsEncodeEnable holds.
		if (bSendData) {
			mVideoEncodeMoudule.startEncode();
		} else {
			mVideoEncodeMoudule.stopEncode();
		}
		return true;
	}

	/*sunbscribeMultyVideo*/
	@Override
	public void MultyVideoSurfaceView_OnSurfaceViewCreated(Surface surface, int videoType, short uid, int nChannelId) {
		// Forwards the event with videoType moved to the last argument.
		msubscribeMultiVideoEvent.OnSurfaceViewCreated(surface, uid, nChannelId, videoType);
	}

	@Override
	public void MultyVideoSurfaceView_OnSurfaceViewDestroyed(int videoType, short uid,int nChannelId) {
		msubscribeMultiVideoEvent.OnSurfaceViewDestroyed(uid, nChannelId, videoType);
	}

	/*MultyVideoPlay*/
	@Override
	public void IMultyVideoPlayListener_OnMediaStartPlayVideo(Surface inSurface,
			int videotype, short uid, int nChannelId, int scalType) {
		msubscribeMultiVideoEvent.startPlayMultyVideo(inSurface, uid, nChannelId, videotype, scalType);
	}

	@Override
	public void IMultyVideoPlayListener_OnMediaUpdateRenderWindow(
			Surface outSurface, int videotype, short uid, int nChannelId,
			int scalType) {
		msubscribeMultiVideoEvent.updateMultyVideoWindow(outSurface, uid, nChannelId, videotype, scalType);
	}

	@Override
	public void IMultyVideoPlayListener_OnMediaStopPlayVideo(int videoType, short uid, int nChannelId, int scalType) {
		// No surface is passed when playback stops.
		msubscribeMultiVideoEvent.stopPlayMultyVideo(null, uid, nChannelId, videoType, scalType);
	}
	
	/*LocalVideoViewPreview*/
	@Override
	public void IVideoPreviewSink_OnCameraPreview(int nImageWidth, int nImageHeight,int nSpinDegree) {
		// The encoder learns the frame size and rotation before capture starts, so the first
		// frames match its settings; the UI sink is told last.
		mVideoEncodeMoudule.IVideoPreviewSink_OnCamerPreview(nImageWidth, nImageHeight,nSpinDegree);
		if (mIsEncodeEnable) {
			getLocalVideoView().startCapturePreviewFrameData(nImageWidth, nImageHeight);
			mVideoEncodeMoudule.startEncode();
		}
		if (mIMultiVideoModuleSink != null) {
			mIMultiVideoModuleSink.IMultiVideoModuleSink_OnCameraPreview(nImageWidth, nImageHeight);
		}
	}

	@Override
	public void IVideoPreviewSink_OnCameraStopPreview() {
		// The encoder is told first that the preview stopped; encoding is stopped only if it was
		// flagged on.
		mVideoEncodeMoudule.IVideoPreviewSink_OnCamerStopPreview();
		if (mIsEncodeEnable) {
			mVideoEncodeMoudule.stopEncode();
		}
		if (mIMultiVideoModuleSink != null) {
			mIMultiVideoModuleSink.IMultiVideoModuleSink_OnCameraStopPreview();
		}
	}

	@Override
	public void IVideoPreviewSink_OnCameraPreviewFrame(byte[] data) {
		// Every preview frame goes to the encoder, flag or not.
		mVideoEncodeMoudule.IVideoPreviewSink_OnCamerPreviewFrame(data);
	}

	@Override
	public void IVideoPreviewSink_OnCameraOpenEnabled(boolean isOpenSuccess) {
		if (mIMultiVideoModuleSink != null) {
			mIMultiVideoModuleSink.IMultiVideoModuleSink_OnCameraOpenEnabled(isOpenSuccess);
		}
	}

	@Override
	public void IVideoPreviewSink_OnUpdateSpinDegree(int nSpinDegree) {
		// Rotation changes are dropped while encoding is not flagged.
		if (mIsEncodeEnable) {
			mVideoEncodeMoudule.IVideoPreviewSink_OnUpdateSpinDepinDegreegree(nSpinDegree);
		}
	}
	
	/**
	 * @Description  设置相机分辨率
	 * 
	 * @return 
	 */
	public void setCameraResolution(int nImageWidth, int nImageHeight) {
		// Does nothing while no local view is bound.
		if (getLocalVideoView() != null) {
			getLocalVideoView().setCameraResolution(nImageWidth, nImageHeight);
		}
	}
	
	/**
	 * @Description  切换摄像头
	 * 
	 * @return 
	 */
	public void switchCamera() {
		if (getLocalVideoView() != null) {
			getLocalVideoView().switchCamera();
		}
	}
	
	/**
	 * @Description  绑定本地视频
	 * 
	 * @param viewGroup
	 * 			本地视频父控件
	 * @return 
	 * - 0,成功
	 * - 1,参数错误
	 */
	public int bindLocalVideoView(ViewGroup viewGroup) {
		// Returns 1 for a null parent, otherwise the manager's result. On 0 it opens the camera at
		// the size from TBUIVideoModel's source configuration, overriding the view's configured
		// width and height. Whether the camera opened arrives later through
		// IVideoPreviewSink_OnCameraOpenEnabled.
		int nRet = 0;
		if (viewGroup == null) {
			nRet = 1;
		} else {
			nRet = mVideoViewManager.bindLocalVideoView(viewGroup,this);
			//打开相机
			if (0 == nRet) {
				VideoSrcConfigure videoSrcConfigure = TBUIVideoModel.getInstance().getVideoUIModuleConfig().getVideoSrcConfig();
				CameraConfig cameraConfig = getLocalVideoView().getCameraConfig();
				cameraConfig.width = videoSrcConfigure.nWidth;
				cameraConfig.height = videoSrcConfigure.nHeight;
				getLocalVideoView().openCamera(cameraConfig);
			}
		}
		return nRet;
	}
	
	/**
	 * @Description  解绑本地视频
	 * 
	 * @return 
	 * - 0,成功
	 */
	public int  unbindLocalVideoView() {
		// The camera is closed only when the manager reports a successful unbind.
		int nRet = mVideoViewManager.unbindLocalVideoView();
		if (0 == nRet) {
			getLocalVideoView().closeCamera();
		}
		return nRet;
	}
	
	/**
	 * @Description  设置是否监听设备方向
	 * 
	 * @param bIsMonitorOriention
	 * 			true监听 false不监听
	 * @return 
	 */
	public void setMonitorOriention(boolean bIsMonitorOriention) {
		LocalVideoView localVideoView = getLocalVideoView();
		if (localVideoView != null) {
			localVideoView.setMonitorOriention(bIsMonitorOriention);
		}
		
	}
	
	/**
	 * @Description 绑定远程视频
	 * 
	 * @param id
	 * 			对方的id
	 * @param  nChannelId
	 * 			对方的子视频通道号
	 * @param viewGroup
	 * 			远程视频父控件
	 * @return 
	 * - 0,成功
	 * - 1,参数错误
	 * - 3,没有可订阅的视频
	 */
	public int bindVideoView(short id, int nChannelId, ViewGroup viewGroup) {
		// Returns 3 unless OnUserVideoEnabled has already made the pair subscribable, so binding
		// must follow that callback.
		int nRet = 0;
		if (viewGroup == null) {
			nRet = 1;
		} else {
			if (!msubscribeMultiVideoEvent.findCanSubScribeVideo(id, nChannelId)) {
				nRet = 3;
			} else {
				nRet = mVideoViewManager.bindMultyVideoView(id, nChannelId, viewGroup,this,this);
			}
		}
		return nRet;
	}
	
	/**
	 * @Description  解绑远程视频
	 * 
	 * @param id 对方的id
	 * @param  nChannelId 对方的子视频通道号
	 * @return 
	 * - 0,成功
	 * - 4,找不到绑定过的view
	 * - 5,已订阅无法解绑
	 */
	public int  unbindVideoView(short id,int nChannelId) {
		// Refuses with 5 while the pair is in the subscribed list, so stopVideo must come first.
		int nRet = 0;
		MultyVideoView multyVideoView = mVideoViewManager.findMultyVideoViewByUidAndChannelId(id, nChannelId);
		if (multyVideoView == null) {
			nRet = 4;
		} else {
			MultiVideoInfo multiVideoInfo = msubscribeMultiVideoEvent.findSubscribeVideo(id, nChannelId);
			if (multiVideoInfo != null) {
				nRet = 5;
			} else {
				nRet = mVideoViewManager.unbindMultyVideoView(id, nChannelId);
			}
		}
		return nRet;
	}
	
	/**
	 * @Description  播放远程视频
	 * 
	 * @param id
	 * 			对方的id
	 * @param  nChannelId
	 * 			对方的子视频通道号
	 * @return 
	 * - 0,成功
	 * - 3,没有可订阅的视频
	 * - 4,找不到绑定过的view
	 * - 5,已订阅视频
	 */
	public int playVideo(short id,int nChannelId) {
		// The checks run in this order: missing view gives 4, already subscribed gives 5, not
		// subscribable gives 3.
		int bSuccess = 0;
		MultyVideoView multyVideoView = mVideoViewManager.findMultyVideoViewByUidAndChannelId(id, nChannelId);
		if (multyVideoView == null) {
			bSuccess = 4;
		} else {
			MultiVideoInfo multiVideoInfo = msubscribeMultiVideoEvent.findSubscribeVideo(id, nChannelId);
			if (multiVideoInfo != null) {
				bSuccess = 5;
			} else {
				MultiVideoInfo canMultiVideoInfo = msubscribeMultiVideoEvent.getCanSubScribeVideoInfo(id, nChannelId);
				if (canMultiVideoInfo == null) {
					bSuccess = 3;
				} else {
					// The entry starts unsubscribed. It joins the subscribed list in every case,
					// so a repeat playVideo on the pair returns 5 until stopVideo runs;
					// resumeVideo subscribes later once the surface exists.
					multiVideoInfo = new MultiVideoInfo(id, nChannelId,canMultiVideoInfo.getDevType(), false);
					// subscribe right away only when the surface already exists
					if (multyVideoView.isSurfaceCreate()) {
						multiVideoInfo.setSubscribe(true);
						msubscribeMultiVideoEvent.subscribeVideo(id, nChannelId,canMultiVideoInfo.getDevType());
					}
					
					multyVideoView.startPlay();
					msubscribeMultiVideoEvent.addSubscibeVideo(multiVideoInfo);
				}
			}
		}
		return bSuccess;
	}
	
	/**
	 * @Description  停止远程视频
	 * 
	 * @param id
	 * 			对方的id
	 * @param  nChannelId
	 * 			对方的子视频通道号
	 * @return 
	 * - 0,成功
	 * - 3,没有可订阅的视频
	 * - 4,找不到绑定过的view
	 */
	public int stopVideo(short id,int nChannelId) {
		// Returns 4 for no view and 3 for no entry. Otherwise it removes the entry, unsubscribes
		// with the stored device type even if the entry is paused, and stops the view.
		int bSuccess = 0;
		MultyVideoView multyVideoView = mVideoViewManager.findMultyVideoViewByUidAndChannelId(id, nChannelId);
		if (multyVideoView == null) {
			bSuccess = 4;
		} else {
			MultiVideoInfo  multiVideoInfo = msubscribeMultiVideoEvent.findSubscribeVideo(id, nChannelId);
			
			if (multiVideoInfo == null) {
				bSuccess = 3;
			} else {
				msubscribeMultiVideoEvent.removeSubscibeVideo(multiVideoInfo);
				msubscribeMultiVideoEvent.unSubscribeVideo(id, nChannelId,multiVideoInfo.getDevType());
				multyVideoView.stopPlay();
			}
		}
		return bSuccess;
	}
	

	/**
	 * Subscribes only when the view's surface exists and the entry is paused; returns 5 if already
	 * subscribed and 0 without subscribing while no surface exists.
	 */
	public int resumeVideo(short id, int nChannelId) {
		int bSuccess = 0;
		MultiVideoInfo multiVideoInfo = msubscribeMultiVideoEvent.findSubscribeVideo(id, nChannelId);
		if (multiVideoInfo == null) {
			bSuccess = 3;
		} else {
			MultyVideoView multyVideoView = mVideoViewManager.findMultyVideoViewByUidAndChannelId(id, nChannelId);
			if (multyVideoView.isSurfaceCreate()) {
				if (multiVideoInfo.isSubscribe()) {
					bSuccess = 5;
				} else {
					multiVideoInfo.setSubscribe(true);
					msubscribeMultiVideoEvent.subscribeVideo(id, nChannelId, multiVideoInfo.getDevType());
				}
			}
		}
		return bSuccess;
	} 
	
	/**
	 * Unsubscribes but keeps the entry in the subscribed list, so resumeVideo can restore it;
	 * returns 6 when already paused.
	 */
	public int pauseVideo(short id, int nChannelId) {
		int bSuccess = 0;
		MultiVideoInfo  multiVideoInfo = msubscribeMultiVideoEvent.findSubscribeVideo(id, nChannelId);
		if (multiVideoInfo == null) {
			bSuccess = 3;
		} else {
			if (multiVideoInfo.isSubscribe() == false) {
				bSuccess = 6;
			} else {
				msubscribeMultiVideoEvent.unSubscribeVideo(id, nChannelId, multiVideoInfo.getDevType());
				multiVideoInfo.setSubscribe(false);
			}
		}
		return bSuccess;
	}
	
	/**
	 * Needs both a subscribed entry (3 if missing) and a bound view (4 if missing) before the
	 * scale type is applied.
	 */
	public int setScaleType(short id, int nChannelID, int scalType) {
		int bSuccess = 0;
		MultiVideoInfo  multiVideoInfo = msubscribeMultiVideoEvent.findSubscribeVideo(id, nChannelID);
		if (multiVideoInfo == null) {
			bSuccess = 3;
		} else {
			MultyVideoView multyVideoView = mVideoViewManager.findMultyVideoViewByUidAndChannelId(id, nChannelID);
			if (multyVideoView == null) {
				bSuccess = 4;
			} else {
				multyVideoView.setmScaleType(scalType);
			}
		}
		return bSuccess;
	}
	
	
	/**
	 * @Description  获取本地视频控件
	 * 
	 * @return 
	 */
	private LocalVideoView getLocalVideoView() {
		// Returns whatever the manager holds, which callers here treat as possibly null.
		return mVideoViewManager.getlocalVideoView();
	}
	
	/**
	 * Writes into the shared mosaic layout and returns that same instance, so later calls
	 * overwrite what an earlier caller got back; initModule must have run.
	 */
	public ScreenProperty modifyScreenPropertyMosaic(int index,int nChanleID,short uid,int nPos) {
		ScreenProperty screenPropertyTemp = mscreenPropertyMosaic;
		VideoWndProperty videoWndPropertyTemp = screenPropertyTemp.listWndProperty.get(index);
		videoWndPropertyTemp.nChannelId = nChanleID;
		videoWndPropertyTemp.uid = uid;
		videoWndPropertyTemp.nPos = nPos;
		return screenPropertyTemp;
	}
	
	/**
	 * Same as the mosaic method but for the synchronisation layout; both are sent together by the
	 * presenter paths.
	 */
	public ScreenProperty modifyScreenPropertySynchr(int index,int nChanleID,short uid,int nPos) {
		ScreenProperty screenPropertyTemp = mscreenPropertySynchr;
		VideoWndProperty videoWndPropertyTemp = screenPropertyTemp.listWndProperty.get(index);
		videoWndPropertyTemp.nChannelId = nChanleID;
		videoWndPropertyTemp.uid = uid;
		videoWndPropertyTemp.nPos = nPos;
		return screenPropertyTemp;
	}
}
