/*
 * Runs the conference participant list panel. Conference user events arrive from TBConfMgr and are
 * forwarded to a ConfUsersEvent model, whose user list is shown in a ListView through
 * ConfUsersAdapter. Taps on rows and on the all-mute button become permission, host, presenter or
 * peer-message requests sent back through TBConfMgr. The constructor registers this object as
 * TBConfMgr's user listener, initModule hooks the model callback and EventBus, and
 * setConfUserListParentView builds the view. unInitModule and destroyRes undo those steps, and
 * after destroyRes(true) nothing else may be called.
 */
package renmelio.sdk.impl.confset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.app.ConfUsersEvent;
import com.tb.conf.api.app.struct.TbJoinConfInfo;
import com.tb.conf.api.listener.ITBUserListModuleListener;
import com.tb.conf.api.struct.CTBUserEx;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.tbconfsdk.R;

import renmelio.base.enumeration.EBHostModified;
import renmelio.base.ui.TbPopwndMenu;
import renmelio.base.ui.adapter.ConfUsersAdapter;
import renmelio.sdk.interfacekit.confset.ITBUIConfUserListModuleKit;

public final class TBUIConfUserListModuleKitImpl implements
		ITBUIConfUserListModuleKit,
		ConfUsersAdapter.IConfUserCallBack,
		ConfUsersEvent.IConUserEventCallBack,
		ITBUserListModuleListener {
	private Context					  mContext					 = null;
	/**
	 * Owns the user list and self-user state; every event handler and UI method reads it, so it
	 * must stay non-null until destroyRes(true) clears it.
	 */
	private ConfUsersEvent            mconfUsersEvent             	 = null;
	/**
	 * mContent is the inflated panel and mParent the group holding it; removedFromParent clears
	 * only mParent, so a second detach finds mParent null and removes nothing.
	 */
	private View                      mContent                    	 = null;
	private ViewGroup                 mParent                     	 = null;
	private TBConfMgr                 mtbConfMgr                  	 = null;
	
	/**
	 * Mirror of the global mute state: reloaded from the conference's global permission in
	 * _updateBtnAllMute and flipped locally on each host click of the mute button.
	 */
	private boolean                   mbAudioAllMute              	 = false;
	private ConfUsersAdapter                               madapterUserList = null;
	private ListView                  mlvConfUsers                		 = null;
	private TextView                  mtvUserAccount              		 = null;
	private Button                    mbtnMute                     	 = null;
	/**
	 * Created lazily on the first menu request and then reused for every later row, with its tag
	 * and listener reset on each show.
	 */
	private TbPopwndMenu              mpopwndMenuControlPermission 	 = null;
	private Logger LOG = LoggerFactory.getLogger(TBUIConfUserListModuleKitImpl.class);
	/**
	 * Registers as TBConfMgr's user listener before the model exists, so no event may be delivered
	 * until the constructor returns or the forwards below would hit a null model.
	 */
	public TBUIConfUserListModuleKitImpl(Context context,TBConfMgr tbConfMgr) {
		mContext = context;
		mtbConfMgr = tbConfMgr;
		mtbConfMgr.setUserEventListener(this);
		mconfUsersEvent = new ConfUsersEvent(mtbConfMgr);
	}
	
	@Override
	public void setConfUserListParentView(ViewGroup parent) {
		// Detaching first keeps repeated calls from stacking panels; a null parent therefore just
		// removes the current panel.
		removedFromParent();
		if (null != parent ) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
			mContent = inflater.inflate(R.layout.tb_settings_user_list, null, false);
			mParent = parent;
			mParent.addView(mContent);
			mlvConfUsers = (ListView)mContent.findViewById(R.id.people_list_listview);
			
			mtvUserAccount = (TextView)mContent.findViewById(R.id.people_list_tv_user_account);
			// The adapter starts from the model's current list;
			// IConUserEventCallBack_UserListSortUpdate later swaps in a fresh list.
			madapterUserList = new ConfUsersAdapter(mContext,mconfUsersEvent.getConfUsersList(),mtbConfMgr);
			madapterUserList.setIConfUserCallBackListener(this);
			mlvConfUsers.setAdapter(madapterUserList);
			// Writes into mtvUserAccount, so it must run after that view is looked up on the line
			// above.
			_formateUserCount();
			mbtnMute = (Button)mContent.findViewById(R.id.userlist_btn_all_mute);
			// Returns early when mbtnMute is null, so it must follow the lookup on the previous
			// line.
			_updateBtnAllMute();
			mbtnMute.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Host status is checked again at click time rather than trusting the button's
					// visibility, which was set when the view was built.
					if (!mtbConfMgr.ConfIsSelfHost()) {
						LOG.debug("not host");
					} else {
						LOG.debug("all mute," + mbAudioAllMute);
						// The label and flag change at once without waiting for a reply; the next
						// _updateBtnAllMute re-reads the real global permission and may overwrite
						// them.
						if (mbAudioAllMute) {
							mtbConfMgr.ConfSendModifyGlobalPermission(0, 1, true);
							mbtnMute.setText(R.string.tb_conf_set_user_all_mute);
							mbAudioAllMute = false;
						} else {
							mtbConfMgr.ConfSendModifyGlobalPermission(1, 0, true);
							mbtnMute.setText(R.string.tb_conf_set_user_cancel_mute);
							mbAudioAllMute = true;
						}
					}
				}
			});
		}
	}
	
	/**
	 * Releases the view side; with cleanAll false the model, context and manager stay so
	 * setConfUserListParentView can rebuild the panel later.
	 */
	public void destroyRes(boolean cleanAll) {
		// The menu is dismissed before its reference is dropped, so no window is left showing
		// without an owner.
		_dismissControlPermissionPopwnd();
		mpopwndMenuControlPermission = null;
		mlvConfUsers = null;
		
		if (null != madapterUserList) {
			// Clearing the callback first stops the adapter from calling back into this object
			// while its icons are recycled.
			madapterUserList.setIConfUserCallBackListener(null);
			madapterUserList.IconRecycle();
			madapterUserList = null;
		}
		
		mtvUserAccount = null;
		removedFromParent();
		// After this branch, initModule, the event forwards and the getters would dereference null
		// fields.
		if (cleanAll) {
			mconfUsersEvent = null;
			mContext = null;
			mtbConfMgr = null;
		}
	}
	
	/**
	 * The model is initialised before its callback is attached, and EventBus routes EBHostModified
	 * to onEventModifyHost by method name, so renaming that method breaks the hookup.
	 */
	public void initModule() {
		mconfUsersEvent.initModule();
		mconfUsersEvent.setConUserEventCallBack(this);
		EventBus.getDefault().register(this, "onEventModifyHost", EBHostModified.class);
	}
	
	/**
	 * Reverse of initModule: the callback is cleared before the model shuts down, so no sort
	 * update arrives mid-teardown.
	 */
	public void unInitModule() {
		mconfUsersEvent.setConUserEventCallBack(null);
		mconfUsersEvent.unInitModule();
		EventBus.getDefault().unregister(this);
	}
	
	/*********************外部调用begin*************************/
	public void modifyselfUserInfo(TbJoinConfInfo joinConfInfo) {
		// Fills the self-user object returned by the model from the join info, forcing client type
		// 3 and zero permission and weight.
		CTBUserEx selfUserInfo = mconfUsersEvent.getSelfUserInfo();
		selfUserInfo.wClientType = 3;
		selfUserInfo.name = joinConfInfo.userDisplayName;
		selfUserInfo.szRegUsername = joinConfInfo.userName;
		selfUserInfo.strHeadPortrait = joinConfInfo.headPortait;
		LOG.debug("_joinConf, RegUsername="+selfUserInfo.szRegUsername );
		selfUserInfo.permission = 0;
		selfUserInfo.weight = 0;
		// The sequence id is parsed as a short: "12" gives uid 12, while "abc" or "70000" (above
		// 32767) throws NumberFormatException and uid falls back to 0.
		try {
			selfUserInfo.uid = Short.valueOf(joinConfInfo.userSequenceId);
		} catch (NumberFormatException nfe) {
			selfUserInfo.uid = 0;
			LOG.debug("joinConf(),error,uid="+(int)selfUserInfo.uid);
		}
	}
	
	public void modifyselfCount() {
		// Delegates self-count bookkeeping to the model.
		mconfUsersEvent.modifySelfUserCount();
	}
	
	@Override
	public CTBUserEx getSelfUserInfo() {
		return mconfUsersEvent.getSelfUserInfo();
	}

	@Override
	public CTBUserEx getConfUserInfoByUid(short uid) {
		return mconfUsersEvent.getConfUserInfoByUid(uid);
	}

	/*********************外部调用end*************************/
	
	//事件
	/*********************事件处理begin*************************/
	@Override
	public boolean OnMyMicDeviceRemove() {
		// Every handler from here to OnMyMicDeviceInsert passes the event unchanged to the model
		// and returns its result; list redraws come back through
		// IConUserEventCallBack_UserListSortUpdate.
		return mconfUsersEvent.OnMyMicDeviceRemove();
	}
	@Override
	public boolean OnMySpeakerDeviceInsert() {
		return mconfUsersEvent.OnMySpeakerDeviceInsert();
	}
	@Override
	public boolean OnMySpeakerDeviceRemove() {
		return mconfUsersEvent.OnMySpeakerDeviceRemove();
	}
	@Override
	public boolean OnMyVideoDeviceInsert(final byte byDevType,final int nChannel) {
		return mconfUsersEvent.OnMyVideoDeviceInsert(byDevType, nChannel);
	}
	@Override
	public boolean OnMyVideoDeviceRemove(final byte byDevType,final int nChannel) {
		return mconfUsersEvent.OnMyVideoDeviceRemove(byDevType, nChannel);
	}
	@Override
	public boolean onRecvMyWeightChanged(final int new_weight) {
		return mconfUsersEvent.onRecvMyWeightChanged(new_weight);
	}
	@Override
	public boolean onRecvMyStatusChanged(final int old_status,
			final int new_status, final int dwHandupTimestamp) {
		return mconfUsersEvent.onRecvMyStatusChanged(old_status, new_status, dwHandupTimestamp);
	}
	@Override
	public boolean onRecvMyPermissionChanged(final int new_permission) {
		return mconfUsersEvent.onRecvMyPermissionChanged(new_permission);
	}
	@Override
	public boolean OnMyVideoStatusChanged(final byte byDevType,final int nChannel,
			final int old_status, final int new_status) {
		return mconfUsersEvent.OnMyVideoStatusChanged(byDevType, nChannel, old_status, new_status);
	}
	@Override
	public boolean onRecvMyNicknameChanged(final String szNewName) {
		return mconfUsersEvent.onRecvMyNicknameChanged(szNewName);
	}
	@Override
	public boolean onRecvUserWeightChanged(final CTBUserEx user) {
		return mconfUsersEvent.onRecvUserWeightChanged(user);
	}
	@Override
	public boolean onRecvUserStatusChanged(final CTBUserEx user, final int status_old) {
		return mconfUsersEvent.onRecvUserStatusChanged(user, status_old);
	}
	@Override
	public boolean onRecvUserPermissionChanged(final CTBUserEx user) {
		return mconfUsersEvent.onRecvUserPermissionChanged(user);
	}
	@Override
	public boolean onRecvUserNicknameChanged(final CTBUserEx user) {
		return mconfUsersEvent.onRecvUserNicknameChanged(user);
	}
	@Override
	public boolean OnUserVideoStatusChanged(final CTBUserEx user,final byte byDevType
			,final int nChannel,final int old_status,final int new_status) {
		return mconfUsersEvent.OnUserVideoStatusChanged(user, byDevType, nChannel, old_status, new_status);
	}
	@Override
	public boolean OnUserAudioDeviceInsert(final CTBUserEx user) {
		return mconfUsersEvent.OnUserAudioDeviceInsert(user);
	}
	@Override
	public boolean OnUserAudioDeviceRemove(final CTBUserEx user) {
		return mconfUsersEvent.OnUserAudioDeviceRemove(user);
	}
	@Override
	public boolean OnUserVideoDeviceInsert(final CTBUserEx user,
			final byte byDevType, final int nChannel) {
		return mconfUsersEvent.OnUserVideoDeviceInsert(user, byDevType, nChannel);
	}

	@Override
	public boolean OnUserVideoDeviceRemove(final CTBUserEx user,
			final byte byDevType, final int nChannel) {
		return mconfUsersEvent.OnUserVideoDeviceRemove(user, byDevType, nChannel);
	}
	@Override
	public boolean onRecvModifyHost() { 
		// Only the model sees this; the all-mute button is refreshed separately by
		// onEventModifyHost.
		return mconfUsersEvent.onRecvModifyHost();
	}
	@Override
	public boolean onRecvModifyPresenter() {
		return mconfUsersEvent.onRecvModifyPresenter();
	}
	@Override
	public boolean TbConfSink_OnUserJoined(final CTBUserEx user_pc) {
		return mconfUsersEvent.TbConfSink_OnUserJoined(user_pc);
	}
	@Override
	public boolean TbConfSink_OnUserLeft(final CTBUserEx user) {
		return mconfUsersEvent.TbConfSink_OnUserLeft(user);
	}
	@Override
	public boolean OnMyMicDeviceInsert() {
		return mconfUsersEvent.OnMyMicDeviceInsert();
	}
	/*********************事件处理end*************************/
	
	/*********************界面事件处理begin*************************/
	@Override
	public void onAudioChange(final CTBUserEx user) {
		// Rows are matched to the local user by uid: the local user toggles their own media, while
		// anyone else has their send-audio permission toggled.
		if (mconfUsersEvent.getSelfUserInfo().uid == user.uid) {
			// A host in PSTN audio mode toggles the bound PSTN's permission instead of the device
			// microphone; with no bound PSTN nothing happens.
			if (mtbConfMgr.ConfIsSelfHost() && user.IsUsePstnAudioMode()) {
				if (null != user.objBindPstn) {
					if  (user.objBindPstn.HasPermissionSendAudio()) {
						_setUserAudioPermission(user.objBindPstn,false);
					} else {
						_setUserAudioPermission(user.objBindPstn,true);
					}
					
				}
			} else {
				// Audio is requested only when it is neither enabled nor already requested; any
				// other state stops it, so a pending request is cancelled.
				if (!user.IsAudioEnabled() && !user.IsAudioReq()) {
					mtbConfMgr.MediaReqAudio();
				} else {
					mtbConfMgr.MediaStopAudio();
				}
			}
		} else {
			// For a non-PSTN user in PSTN mode the bound PSTN's current permission decides the
			// direction, but the call targets the user and _setUserAudioPermission carries it to
			// the bound PSTN.
			if (user.IsUsePstnAudioMode() && 
					!user.IsPstnUser() && null != user.objBindPstn) {
				if (user.objBindPstn.HasPermissionSendAudio()) {
					_setUserAudioPermission(user,false);
				} else {
					_setUserAudioPermission(user,true);
				}
			}else if (user.HasPermissionSendAudio()) {
				_setUserAudioPermission(user,false);
			} else {
				_setUserAudioPermission(user,true);
			}
		} 
	}
	@Override
	public void onVideoChange(final CTBUserEx user) {
		// Same self-or-other split as onAudioChange; the local camera is always requested or
		// stopped on channel 1.
		if (mconfUsersEvent.getSelfUserInfo().uid == user.uid) {			
			if (!user.IsVideoEnabled_USB() &&
					!user.IsVideoReq_USB()) {
				mtbConfMgr.MediaReqVideo(1);
			} else {
				mtbConfMgr.MediaStopVideo(1);
			}
		} else {
			// Flips the remote user's send-video permission relative to its current value.
			if  (user.HasPermissionSendVideo()) {
				_setUserVideoPermission(user,false);
			} else {
				_setUserVideoPermission(user,true);
			}
		}
	}
	@Override
	public void onDisplayNameChange(CTBUserEx user) {
		
	}
	@Override
	public void onHostPermissionChange(View view, CTBUserEx user) {
		// Only mobile and Windows clients get a menu; any other client type is just logged.
		if (!user.IsMobileClient() && !user.IsWindowsClient()) {
			LOG.debug("client type not pc and mobile");
		} else {
			boolean bPresenter = mtbConfMgr.ConfIsPresenterUid(user.uid);
			boolean bHost      = mtbConfMgr.ConfIsHostUid(user.uid);
			// Menu bits per role: host and presenter gets no menu; host only gets 2 (set
			// presenter); presenter only gets 5 = 1+4 (set host, kick out); neither gets 7 (all
			// three items).
			if (bHost && bPresenter) {
				LOG.debug("bHost && bPresenter");
			} else if (bHost && !bPresenter) {
				LOG.debug("bHost && !bPresenter");
				_showControlPermissionPopwnd(view,user,2);
			} else if (!bHost && bPresenter) {
				LOG.debug("!bHost && bPresenter");
				_showControlPermissionPopwnd(view,user,5);
			} else {
				_showControlPermissionPopwnd(view,user,7);
			}
			
		}
	}
	@Override
	public void onPresenterPermissionChange(View view, CTBUserEx user) {
		if (!user.IsMobileClient() && !user.IsWindowsClient()) {
			LOG.debug("client type not pc and mobile");
		} else {
			boolean bPresenter = mtbConfMgr.ConfIsPresenterUid(user.uid);
			// A current presenter gets no menu; otherwise only set presenter is offered.
			if (bPresenter) {
				LOG.debug("bPresenter");
			} else {
				_showControlPermissionPopwnd(view,user,2);
			}
		}
	}
	@Override
	public void IConUserEventCallBack_UserListSortUpdate() {
		// Sort updates can arrive before the panel is built or after destroyRes; the null checks
		// skip redraw in those states.
		if (null != mlvConfUsers && null != madapterUserList) {
			madapterUserList.setList(mconfUsersEvent.getConfUsersList());
			madapterUserList.notifyDataSetChanged();
			mlvConfUsers.requestLayout();
			_formateUserCount();
			// Any open menu is closed because its tagged user may no longer match the row it was
			// opened from.
			_dismissControlPermissionPopwnd();
		}
	}
	
	/**
	 * Called by EventBus for EBHostModified, which was registered in initModule.
	 */
	public void onEventModifyHost(EBHostModified ebhm) {
		_updateBtnAllMute();
	}
	
	
	/*********************界面事件处理end*************************/
	private void removedFromParent() {
		// Removes the panel only when both sides are known; mParent is cleared either way.
		if (null != mContent && null != mParent) {
			mParent.removeView(mContent);
		} 
		mParent = null;
	}
	private void _formateUserCount() {
		String formatStr;
		// With no standby users only the user count is shown; with, say, 5 users and 2 standby,
		// the observer text for 2 is appended after the text for 5.
		if (mconfUsersEvent.getStandByCount() == 0) {
			formatStr  = String.format(mContext.getResources().getString(R.string.tb_conf_set_user_account),
					mconfUsersEvent.getConfUserCount());
		} else {
			formatStr = String.format(
					mContext.getResources().getString(R.string.tb_conf_set_user_account),
					mconfUsersEvent.getConfUserCount()) 
					+ String.format(
							mContext.getResources().getString(R.string.tb_conf_set_observer_user_account),
							mconfUsersEvent.getStandByCount());
		}
		mtvUserAccount.setText(formatStr);
	}
	private void _updateBtnAllMute() {
		if (null != mbtnMute) {
			// INVISIBLE keeps the button's layout space, so the row does not shift when host
			// status changes.
			if (mtbConfMgr.ConfIsSelfHost()) {
				mbtnMute.setVisibility(View.VISIBLE);
			} else {
				mbtnMute.setVisibility(View.INVISIBLE);
			}
			// all muted when the global permission lacks the send-audio bit
			mbAudioAllMute = 0 == (mtbConfMgr.ConfGetGlobalOption().permission & 1);
			
			// Label shows the action the next click performs: cancel-mute while muted, all-mute
			// otherwise.
			if (mbAudioAllMute) {
				mbtnMute.setText(R.string.tb_conf_set_user_cancel_mute);
			} else {
				mbtnMute.setText(R.string.tb_conf_set_user_all_mute);
			}
		}
	}
	/**
	 * Toggles one user's send-audio right and, for a non-PSTN user in PSTN mode, the bound PSTN's
	 * right too; a null user does nothing.
	 */
	private void _setUserAudioPermission(CTBUserEx user,boolean bAllow) {
		if (null != user) {
			if (bAllow) {
				//辅助PSTN或PSTN允许发送音频
				if (mtbConfMgr.ConfIsPresenterUid(user.uid)) {
					// The presenter's right goes through the global presenter permission, while
					// other users get a peer message.
					mtbConfMgr.ConfSendModifyGlobalPresenterPermission(0, 1);
				} else {
					// A peer message is sent only when the current state differs, so a user who
					// can already send audio gets no repeat allow.
					if (!user.HasPermissionSendAudio()) {
						mtbConfMgr.ConfSendMsgToPeer(1, user.uid);
					}
				}
				//连带主持人下辅助PSTN或者PSTN允许发送音频
				if (user.IsUsePstnAudioMode() && 
						!user.IsPstnUser() && null != user.objBindPstn) {
					// The bound PSTN is checked against its own state, so it may receive a message
					// even when the main user needed none.
					if (!user.objBindPstn.HasPermissionSendAudio()) {
						mtbConfMgr.ConfSendMsgToPeer(1, user.objBindPstn.uid);
					}
				}
			} else {
				//辅助PSTN或PSTN取消发送音频
				if (mtbConfMgr.ConfIsPresenterUid(user.uid)) {
					mtbConfMgr.ConfSendModifyGlobalPresenterPermission(1, 0);
				} else {
					if (user.HasPermissionSendAudio()) {
						mtbConfMgr.ConfSendMsgToPeer(2, user.uid);
					}
				}
				//连带主持人下辅助PSTN或者PSTN取消发送音频
				if (user.IsUsePstnAudioMode() && 
						!user.IsPstnUser() && null != user.objBindPstn) {
					if (user.objBindPstn.HasPermissionSendAudio()) {
						mtbConfMgr.ConfSendMsgToPeer(2, user.objBindPstn.uid);
					}
				}
			}
		}
	}
	/**
	 * Same pattern as _setUserAudioPermission for video, but with no PSTN cascade and its own
	 * message codes.
	 */
	private void _setUserVideoPermission(CTBUserEx user,boolean bAllow) {
		if (null != user) {
			if (bAllow) {
				if (mtbConfMgr.ConfIsPresenterUid(user.uid)) {
					mtbConfMgr.ConfSendModifyGlobalPresenterPermission(0, 2);
				}else {
					if (!user.HasPermissionSendVideo()) {
						mtbConfMgr.ConfSendMsgToPeer(3, user.uid);
					}
				}
			} else {
				if (mtbConfMgr.ConfIsPresenterUid(user.uid)) {
					mtbConfMgr.ConfSendModifyGlobalPresenterPermission(2, 0);
				} else {
					if (user.HasPermissionSendVideo()) {
						mtbConfMgr.ConfSendMsgToPeer(4, user.uid);
					}
				}
			}
		}
	}
	// showMenu bits: 1 = set host, 2 = set presenter, 4 = kick out
	private void _showControlPermissionPopwnd(View v,CTBUserEx user,int showMenu) { 
		// First use builds the menu from mContext; later calls reuse it.
		if (mpopwndMenuControlPermission == null) {
			mpopwndMenuControlPermission = new TbPopwndMenu(mContext);
		}
		// Dismissing before showWnd resets the window when a second row is tapped while the menu
		// is open.
		_dismissControlPermissionPopwnd();
		mpopwndMenuControlPermission.showWnd(v, true);
		
		// The user rides on the content view's tag, and the click listener reads it from there
		// rather than from this call's parameter.
		mpopwndMenuControlPermission.getContentView().setTag(user);
		if ((showMenu & 4) == 0) {
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_kickout).setVisibility(View.GONE);
		} else {
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_kickout).setVisibility(View.VISIBLE);
		}
		if ((showMenu & 1) == 0) {
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_host).setVisibility(View.GONE);
		} else {
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_host).setVisibility(View.VISIBLE);
		}
		if ((showMenu & 2) == 0) {
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_presenter).setVisibility(View.GONE);
		} else {
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_presenter).setVisibility(View.VISIBLE);
		}
		// Separators follow the menus built above: 7 shows both lines, 5 (host and kick out) keeps
		// only line one, and 2 (presenter alone) hides both.
		if ((mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_host).getVisibility() == View.VISIBLE) 
				&& (mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_presenter).getVisibility() == View.VISIBLE)
				&& (mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_kickout).getVisibility() == View.VISIBLE)) {
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_img_separate_line_two).setVisibility(View.VISIBLE);
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_img_separate_line_one).setVisibility(View.VISIBLE);	
		}
		
		if ((mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_host).getVisibility() == View.VISIBLE) 
				&& (mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_presenter).getVisibility() == View.GONE)
				&& (mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_kickout).getVisibility() == View.VISIBLE)) {
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_img_separate_line_two).setVisibility(View.GONE);
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_img_separate_line_one).setVisibility(View.VISIBLE);	
		}
		
		if ((mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_host).getVisibility() == View.GONE) 
				&& (mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_presenter).getVisibility() == View.VISIBLE)
				&& (mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_kickout).getVisibility() == View.GONE)) {
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_img_separate_line_two).setVisibility(View.GONE);
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_img_separate_line_one).setVisibility(View.GONE);	
		}
		
		// The listener is replaced on every show; it reads the user from the tag, so it acts on
		// the row the menu was last opened for.
		mpopwndMenuControlPermission.setOnActionItemClickListener(new TbPopwndMenu.OnActionItemListener() {
			@Override
			public void onItemClick(TbPopwndMenu source, View v) {
				CTBUserEx user = (CTBUserEx) source.getContentView().getTag();
				if (null != user) {
					if (R.id.popwnd_tv_set_host == v.getId()) {
						mtbConfMgr.ConfChangeHost(user.uid,true);
					} else if (R.id.popwnd_tv_set_presenter == v.getId()) {
						mtbConfMgr.ConfSetPresenter(user.uid);
					} else if (R.id.popwnd_tv_kickout == v.getId()) {
						mtbConfMgr.ConfSendMsgToPeer(19, user.uid);
					}
					// The menu closes after any tap on a tagged user, including taps that match
					// none of the three items.
					_dismissControlPermissionPopwnd();
				}
				
			}
			@Override
			public void onItemCheckChanged(TbPopwndMenu source, View v,boolean check) {
				
			}
		});
	}
	private void _dismissControlPermissionPopwnd() {
		if (null != mpopwndMenuControlPermission) {
			if (mpopwndMenuControlPermission.isShow()) {
				mpopwndMenuControlPermission.dismiss();
			}
		}
	}
	@Override
	public boolean isSelfHost() {
		// These role queries and lookups delegate directly to TBConfMgr or the model.
		return mtbConfMgr.ConfIsSelfHost();
	}
	@Override
	public boolean isSelfPresenter() {
		return mtbConfMgr.ConfIsSelfPresenter();
	}
	@Override
	public boolean isHostByUid(short uid) {
		return mtbConfMgr.ConfIsHostUid(uid);
	}
	@Override
	public boolean isPresenterByUid(short uid) {
		return mtbConfMgr.ConfIsPresenterUid(uid);
	}
	@Override
	public CTBUserEx userInfoByUid(short uid) {
		// Same result as getConfUserInfoByUid; both ask the model by uid.
		return mconfUsersEvent.getConfUserInfoByUid(uid);
	}
}
