/*
 * Builds and keeps up to date a conference toolbar of up to six buttons (audio, video, hand-up,
 * new whiteboard, share picture, browse document), chosen by bits of the flag given to
 * createItems. Buttons are cached in fields and reused across rebuilds, and their enabled state
 * and icons come from the conference manager's view of the local user. _initMenu refreshes them
 * when status, permission, video, host or presenter callbacks arrive, and event bus notices about
 * document, picture or page counts refresh the browse button. initModule must run for those bus
 * updates to arrive, and unInitModule undoes it. A raised hand is lowered automatically after two
 * minutes through a delayed Handler message.
 */
package renmelio.sdk.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.CTBUserEx;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.base.utils.OtherUtils;
import tb.tbconfsdk.R;

import renmelio.core.ant.struct.EBBgPicAmountsChanged;
import renmelio.core.ant.struct.EBDocAmountsChanged;
import renmelio.core.ant.struct.EBPageAmountsChanged;
import renmelio.core.confcontrol.TBMenuItem;
import renmelio.sdk.interfacekit.ITBUIConfToolbarModuleKit;
import renmelio.sdk.listener.ITBUIConfToolbarListenr;

public final class TBUIConfToolbarModuleKitImpl implements ITBUIConfToolbarModuleKit, View.OnClickListener{
	private ITBUIConfToolbarListenr		mTBUIConfToolbarListenr = null;						///< 工具条的回调监听模块
	private Context 					mContext = null;									///< 应用保持的上下文对向
	private TBMenuItem 					mitemAudio = null;									///< 音频控制 
	private TBMenuItem 					mitemVideo = null;									///< 视频控制 
	private TBMenuItem 					mitemHandUp = null;									///< 举手控制
	private TBMenuItem 					mitemNewWB = null;									///< 新建白板		
	private TBMenuItem 					mitemSharePic = null;								///< 共享图片 
	private TBMenuItem					mitemBrowseDoc = null;								///< 浏览文档 
	/**
	 * The same list instance is returned by every createItems call and is cleared on each rebuild,
	 * so a caller holding it sees later changes.
	 */
	private List<TBMenuItem> 			mMenuItemList = new ArrayList<TBMenuItem>();		///< 目录列表 
	private TBConfMgr					mTbConfMgr = null;									///< 会议管理对向
	/**
	 * Message 'what' code for the automatic hand-down, handled in ConfHandlerCallback.
	 */
	private final static int			CONFHANDLER_HAND_DOWN = 3;							///< 定时器：自动放下举手 
	/**
	 * 1000 * 120 ms = 120000 ms, i.e. two minutes.
	 */
	private final static int			HANDUP_DURATION = 1000*120;							///< 举手最长时间
	/**
	 * Keeps register and unregister from running twice in a row.
	 */
	private boolean						mbEventBusRegister = false;	
	
	private Logger               		LOG = LoggerFactory.getLogger(TBUIConfToolbarModuleKitImpl.class);

	/**
	 * Nothing is registered here; event bus updates start only after initModule.
	 */
	public TBUIConfToolbarModuleKitImpl(Context context, TBConfMgr tbConfMgr){
		mContext = context;
		mTbConfMgr = tbConfMgr;
	}
	
	/**设置会议界面工具条回调监听器*/
	public void setConfUIToolbarListener(ITBUIConfToolbarListenr listener){
		mTBUIConfToolbarListenr = listener;
	}

	/**创建item 按钮*/
	public List<TBMenuItem> createItems(int flag) {
		// Adds run in a fixed order, so the toolbar order is always audio, video, hand-up,
		// whiteboard, share picture, browse document, whatever the flag's bit order.
		mMenuItemList.clear();
		// For example flag 0x05 (0x01 | 0x04) yields audio and hand-up only, and releases any
		// other cached buttons.
		if(_isNeedCreateItemAudio(flag)){
			// An existing button is reused rather than recreated, so its view identity survives a
			// rebuild.
			if(mitemAudio == null){
				mitemAudio = new TBMenuItem(mContext);
				mitemAudio.setId(R.id.tb_conf_toolbar_id_audio); 
				mitemAudio.setOnClickListener(this); 
				mitemAudio.setImageResource(R.drawable.tb_conf_toolbar_audio_bg);
			}
			mMenuItemList.add(mitemAudio);
		}else{
			// The click listener is detached before the reference is dropped, so a view still on
			// screen no longer reaches onClick.
			if(mitemAudio != null){
				mitemAudio.setOnClickListener(null);
				mitemAudio = null;
			}
		}
		if(_isNeedCreateItemVideo(flag)){
			if(mitemVideo == null){
				mitemVideo = new TBMenuItem(mContext);
				mitemVideo.setId(R.id.tb_conf_toolbar_id_video); 
				mitemVideo.setOnClickListener(this); 
				mitemVideo.setImageResource(R.drawable.tb_conf_toolbar_video_bg);
			}
			mMenuItemList.add(mitemVideo);
		}else{
			if(mitemVideo != null){
				mitemVideo.setOnClickListener(null);
				mitemVideo = null;
			}
		}
		if(_isNeedCreateItemHandUp(flag)){
			if(mitemHandUp == null){
				mitemHandUp = new TBMenuItem(mContext);
				mitemHandUp.setId(R.id.tb_conf_toolbar_id_handup); 
				mitemHandUp.setOnClickListener(this); 
				mitemHandUp.setImageResource(R.drawable.tb_conf_toolbar_handup_bg);
			}
			mMenuItemList.add(mitemHandUp);
		}else{
			if(mitemHandUp != null){
				mitemHandUp.setOnClickListener(null);
				mitemHandUp = null;
			}
		}
		if(_isNeedCreateItemWB(flag)){
			if(mitemNewWB == null){
				mitemNewWB = new TBMenuItem(mContext);
				mitemNewWB.setId(R.id.tb_conf_toolbar_id_newwb); 
				mitemNewWB.setOnClickListener(this); 
				mitemNewWB.setImageResource(R.drawable.tb_conf_toolbar_new_wb_bg);
			}
			mMenuItemList.add(mitemNewWB);
		}else{
			if(mitemNewWB != null){
				mitemNewWB.setOnClickListener(null);
				mitemNewWB = null;
			}
		}
		if(_isNeedCreateItemSharePic(flag)){
			if(mitemSharePic == null){
				mitemSharePic = new TBMenuItem(mContext);
				mitemSharePic.setId(R.id.tb_conf_toolbar_id_sharepic); 
				mitemSharePic.setOnClickListener(this); 
				mitemSharePic.setImageResource(R.drawable.tb_conf_toolbar_share_pic_bg);
			}
			mMenuItemList.add(mitemSharePic);
		}else{
			if(mitemSharePic != null){
				mitemSharePic.setOnClickListener(null);
				mitemSharePic = null;
			}
		}

		if(_isNeedCreateItemBrowseDoc(flag)){
			if(mitemBrowseDoc == null){
				mitemBrowseDoc = new TBMenuItem(mContext);
				mitemBrowseDoc.setId(R.id.tb_conf_toolbar_id_browsedoc);
				mitemBrowseDoc.setOnClickListener(this); 
				mitemBrowseDoc.setImageResource(R.drawable.tb_conf_toolbar_browse_doc_bg);
			}
			mMenuItemList.add(mitemBrowseDoc);
		}else{
			if(mitemBrowseDoc != null){
				mitemBrowseDoc.setOnClickListener(null);
				mitemBrowseDoc = null;
			}
		}

		// Runs after every button exists, so newly created buttons get the current enabled state
		// and icons before they are returned.
		_initMenu();
		return mMenuItemList;
	}

	/**
	 * Detaches all listeners and forgets all buttons; it returns true in every case.
	 */
	public boolean destroyItems() {
		if(mitemAudio != null) mitemAudio.setOnClickListener(null);
		if(mitemVideo != null) mitemVideo.setOnClickListener(null);
		if(mitemHandUp != null) mitemHandUp.setOnClickListener(null);
		if(mitemNewWB != null) mitemNewWB.setOnClickListener(null);
		if(mitemSharePic != null) mitemSharePic.setOnClickListener(null);
		if(mitemBrowseDoc != null) mitemBrowseDoc.setOnClickListener(null);
		
		mitemAudio = null;
		mitemVideo = null;
		mitemHandUp = null;
		mitemNewWB = null;
		mitemSharePic = null;
		mitemBrowseDoc = null;
		mMenuItemList.clear();
		
		return true;
	}


	public void onClick(View v) {
		int vId = v.getId();
		if(vId ==  R.id.tb_conf_toolbar_id_audio){			// 语音
			// Tapping requests audio only when it is neither on nor pending; otherwise it stops
			// audio, so a tap while a request is pending cancels it. Nothing happens when HasAudio
			// is false.
			CTBUserEx userInfo = mTbConfMgr.ConfGetSelfUserInfo();
			if(userInfo.HasAudio()){
				if(!userInfo.IsAudioEnabled()&&!userInfo.IsAudioReq())
					mTbConfMgr.MediaReqAudio();
				else
					mTbConfMgr.MediaStopAudio();
			}
		}else if(vId == R.id.tb_conf_toolbar_id_video){	// 视频请求	
			//show local video
			if(mTBUIConfToolbarListenr != null){
				mTBUIConfToolbarListenr.TBUIConfToolbarDelegate_showLocalVideoControl(v);
			}
		}else if(vId == R.id.tb_conf_toolbar_id_handup){  	// 举手
			CTBUserEx userInfo = mTbConfMgr.ConfGetSelfUserInfo();
			// Each branch cancels any pending timer first, so raising the hand again restarts the
			// full two-minute window, and lowering it leaves no timer to fire later.
			if(userInfo.IsHandup()){
				mTbConfMgr.ConfHandsDown();
				mhandlerConf.removeMessages(CONFHANDLER_HAND_DOWN);
			}else{
				mTbConfMgr.ConfHandsUp();
				mhandlerConf.removeMessages(CONFHANDLER_HAND_DOWN);
				mhandlerConf.sendEmptyMessageDelayed(CONFHANDLER_HAND_DOWN, HANDUP_DURATION);
			}
		}else if(vId == R.id.tb_conf_toolbar_id_newwb){ 	// 新建白板
			if(mTBUIConfToolbarListenr != null) mTBUIConfToolbarListenr.TBUIConfToolbarDelegate_newWB();
		}else if(vId == R.id.tb_conf_toolbar_id_sharepic){	// 共享图片 
			// Per the comment below, 7 means the sharing limit is reached and only a tip is shown.
			// Negative results do nothing, and any other non-negative value opens picture sharing.
			int n_flag = mTbConfMgr.AntIsSuperSharingDocsAmount();
			LOG.debug("Add doc result is "+n_flag);
			// flag等于7时 共享达到最大值
			if(7 == n_flag){
				if(mTBUIConfToolbarListenr!=null)
					mTBUIConfToolbarListenr.TBUIConfToolbarDelegate_showTips(
							mContext.getResources().getString(R.string.tb_toast_conf_super_add_doc_max_ammount));
			}
			else if(n_flag >= 0 && mTBUIConfToolbarListenr != null){
				mTBUIConfToolbarListenr.TBUIConfToolbarDelegate_sharePic();
			}
		} else if(vId == R.id.tb_conf_toolbar_id_browsedoc){// 浏览文档 		
			// Taps that OtherUtils reports as a fast double click are dropped, so the browser is
			// not opened twice.
			if(!OtherUtils.isFastDoubleClick()&&mTBUIConfToolbarListenr != null) 
				mTBUIConfToolbarListenr.TBUIConfToolbarDelegate_showDocBrowser();
		}
	}


	/**
	 * Registering twice is harmless because _registerEventBus checks mbEventBusRegister.
	 */
	public void initModule() {
		_registerEventBus();
	}

	
	public void unInitModule() {
		// The hand-down timer is cancelled first so it cannot call the conference manager after
		// teardown; buttons are released last.
		mhandlerConf.removeMessages(CONFHANDLER_HAND_DOWN);
		_unregistterEventBus();
		mTBUIConfToolbarListenr = null;
		destroyItems();
	}


	public void destroyRes() {
		unInitModule();
	}


	/**
	 * XOR of the two masks keeps only the bits that differ. For example 0x10 ^ 0x90 = 0x80, which
	 * matches a tested bit and refreshes the toolbar. Changes only in other bits, such as 0x20,
	 * change nothing. It returns false on every path.
	 */
	public boolean TbConfSink_OnMyStatusChanged(int This,int Status) {
		int nchangeStatus = (Status ^ This);
		// 相关状态位变化时 重新刷新工具条
		if(((nchangeStatus & 0x10) ) != 0 ||
				((nchangeStatus & 0x80) ) != 0 ||
				((nchangeStatus & 0x100) ) != 0 ||
				((nchangeStatus & 4) ) != 0 ){
			_initMenu();
		}
		return false;
	}


	/**
	 * A change in bit 4 refreshes only when the user is presenter, while bit 1 or 2 refreshes in
	 * any case, so one call can run _initMenu twice.
	 */
	public boolean TbConfSink_OnMyPermissionChanged(int This,int Permission) {
		int nChangePermission = Permission ^ This;
		if((nChangePermission & 4) != 0){
			if(mTbConfMgr.ConfIsSelfPresenter()){
				_initMenu();
			} 
		}

		if(((nChangePermission & 1) ) != 0 ||
				((nChangePermission & 2) ) != 0 ){
			// 更新自己权限后 重新刷新工具条
			_initMenu();
		}
		return false;
	}

	
	/**
	 * Any video status change refreshes every button; unlike the status and permission callbacks,
	 * it returns true.
	 */
	public boolean TbConfSink_OnMyVideoStatusChanged(byte type,int channel, int This, int video_status) {
		_initMenu();
		return true;
	}
	
	
	/**
	 * Only the hand-up button depends on host status here, so only that button is refreshed.
	 */
	public boolean TbConfSink_OnRecvModifyHost(short old_host, short new_host) {
		_initItemHandup();
		return true;
	}
	
	
	public boolean TbConfSink_OnRecvModifyPresenter(short old_host, short new_host) {
		_initMenu();
		return false;
	}
	

	/**
	 * These three methods are bound by name in _registerEventBus; each re-evaluates the browse
	 * button against the current document count.
	 */
	public void onEventDocAmountsChanged(EBDocAmountsChanged ebdac) {
		_initItemDocbrowseDoc();
	}

	public void onEventBgPicAmountsChanged(EBBgPicAmountsChanged ebdac) {
		_initItemDocbrowseDoc();
	}

	public void onEventPageAmountsChanged(EBPageAmountsChanged ebdac) {
		_initItemDocbrowseDoc();
	}


	/**
	 * Lowers the hand when the delayed hand-down message arrives; it returns true for every
	 * message, including unknown codes.
	 */
	private class ConfHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {		
			case CONFHANDLER_HAND_DOWN:	
				mTbConfMgr.ConfHandsDown();
				break;
			default:
				break;
			}
			return true;
		}
	}
	
	/**
	 * Handler(Callback) binds to the Looper of the thread that constructs this object, so the
	 * delayed hand-down runs on that thread.
	 */
	private Handler mhandlerConf = new Handler(new ConfHandlerCallback());


	/**
	 *  初始化item
	 * */
	private boolean _initMenu(){
		// Each _initItem method does nothing when its button is null, so this may run before
		// createItems or after destroyItems.
		_initItemAudio();
		_initItemVideo();
		_initItemNewWB();
		_initItemHandup();
		_initItemDocbrowseDoc();
		_initItemSharePic();

		return true;
	}


	/**初始化分享图片*/ 
	private void _initItemSharePic(){
		if(mitemSharePic != null){
			// Sharing pictures is enabled only for the presenter.
			if(mTbConfMgr.ConfIsSelfPresenter()){
				mitemSharePic.setEnabled(true);
			}else{
				mitemSharePic.setEnabled(false);
			}
		}
	}

	/**初始化浏览文档 结束共享文档 会议中没有文档时 不能使用*/
	private void _initItemDocbrowseDoc(){
		if(mitemBrowseDoc != null){
			// The button is enabled only while the conference holds at least one document; a count
			// of zero disables it.
			if(mTbConfMgr.AntGetDocCount() > 0){
				mitemBrowseDoc.setEnabled(true);
			}else{
				mitemBrowseDoc.setEnabled(false);
			}
		}
	}


	/**初始化新建白板*/
	private void _initItemNewWB(){
		if(mitemNewWB != null){
			if(mTbConfMgr.ConfIsSelfPresenter()){
				mitemNewWB.setEnabled(true);
			}else{
				mitemNewWB.setEnabled(false);
			}
		}
	}


	/**初始化视频按钮*/
	private void _initItemVideo(){
		if(mitemVideo != null){
			CTBUserEx userInfo = mTbConfMgr.ConfGetSelfUserInfo();
			if(userInfo.HasPermissionSendVideo()){		// 有视频权限
				// A pending request is checked before the enabled state, so the wait icon wins
				// even if video is also on. Without send permission a pending request shows the
				// forbidden icon.
				if(userInfo.IsVideoReq_USB()){
					// 已经请求视频
					mitemVideo.setImageResource(R.drawable.tb_ic_menu_video_wait);
				}else if(userInfo.IsVideoEnabled_USB()){	// 视频打开状态
					mitemVideo.setImageResource(R.drawable.tb_ic_menu_video_open);
				}else{
					// 视频关闭状态
					mitemVideo.setImageResource(R.drawable.tb_ic_menu_video_close);
				}
			}else{
				// 无视频权限
				if(userInfo.IsVideoReq_USB()){
					// 被禁视频
					mitemVideo.setImageResource(R.drawable.tb_ic_menu_video_forbid);
				}else{									// 视频关闭且不可控制
					mitemVideo.setImageResource(R.drawable.tb_ic_menu_video_close_and_forbid);
				}
			}
		}
	}


	/**初始化语音按钮*/
	private void _initItemAudio(){
		if(mitemAudio != null){
			CTBUserEx userInfo = mTbConfMgr.ConfGetSelfUserInfo();
			if(userInfo.HasPermissionSendAudio()){		// 有语音发送权限
				// Same order as the video button: a pending request wins over the open state, and
				// without permission a pending request shows the forbidden icon.
				if(userInfo.IsAudioReq()){
					// 已经请求语音
					mitemAudio.setImageResource(R.drawable.tb_ic_menu_audio_wait);
				}else if(userInfo.IsAudioEnabled()){	// 开麦
					mitemAudio.setImageResource(R.drawable.tb_ic_menu_audio_open);
				}else{
					// 闭麦
					mitemAudio.setImageResource(R.drawable.tb_ic_menu_audio_close);
				}
			}else{
				// 无发言权限
				if(userInfo.IsAudioReq()){
					// 被禁麦
					mitemAudio.setImageResource(R.drawable.tb_ic_menu_audio_forbid);
				}else{									// 闭麦且不可控制
					mitemAudio.setImageResource(R.drawable.tb_ic_menu_audio_close_and_forbid);
				}
			}
		}
	}


	/**初始化举手按钮*/
	private void _initItemHandup(){
		if(mitemHandUp != null){
			CTBUserEx userInfo = mTbConfMgr.ConfGetSelfUserInfo();

			// 有控制权限，不可以举手
			if( mTbConfMgr.ConfIsSelfPresenter() || mTbConfMgr.ConfIsSelfHost() )
			{
				mitemHandUp.setEnabled(false);
			}else{
				mitemHandUp.setEnabled(true);
			}

			if(userInfo.IsHandup()) 
			{
				mitemHandUp.setImageResource(R.drawable.tb_ic_menu_hands_up);
			}				
			else
			{
				mitemHandUp.setImageResource(R.drawable.tb_conf_toolbar_handup_bg);
			}
		}
	}

	/**
	 * Flag bits: 0x01 audio, 0x02 video, 0x04 hand-up, 0x08 whiteboard, 0x10 share picture, 0x20
	 * browse document; higher bits are ignored.
	 */
	private boolean _isNeedCreateItemBrowseDoc(int flag){
		return (flag & 0x20) != 0;
	}

	private boolean _isNeedCreateItemSharePic(int flag){
		return (flag & 0x10) != 0;
	}

	private boolean _isNeedCreateItemWB(int flag){
		return (flag & 0x08) != 0;
	}

	private boolean _isNeedCreateItemHandUp(int flag){
		return (flag & 0x04) != 0;
	}

	private boolean _isNeedCreateItemVideo(int flag){
		return (flag & 0x02) != 0;
	}

	private boolean _isNeedCreateItemAudio(int flag){
		return (flag & 0x01) != 0;
	}

	private void _registerEventBus(){
		if(!mbEventBusRegister){
			// Each event type is bound to the handler method named here; all three refresh the
			// browse button.
			EventBus.getDefault().register(this,"onEventDocAmountsChanged",EBDocAmountsChanged.class);
			EventBus.getDefault().register(this,"onEventBgPicAmountsChanged",EBBgPicAmountsChanged.class);
			EventBus.getDefault().register(this,"onEventPageAmountsChanged",EBPageAmountsChanged.class);
			mbEventBusRegister = true;
		}
	}

	private void _unregistterEventBus(){
		if(mbEventBusRegister){
			// A single unregister call removes all three subscriptions made in _registerEventBus.
			EventBus.getDefault().unregister(this);
			mbEventBusRegister = false;
		}
	}

}
