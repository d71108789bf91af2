/*
 * Receives conference, user, media, classroom and annotation events and routes each one to the
 * listener registered for that area. The setters store one listener per area, and every event
 * handler reads the matching field at call time and checks it for null, so a handler with no
 * listener does nothing and usually returns false. For changes to the local user or to other
 * users, the user-list listener updates its model first, and then the conference listener gets
 * OnUserUpdate with the refreshed user, so the interface reads state the model has already
 * absorbed. Several local-state handlers XOR the old and new values and drop the event when they
 * are equal. Many handlers forward nothing and return a fixed value. setConfApi supplies the
 * conference manager used when the presenter changes.
 */
package com.tb.conf.api;

import com.tb.conf.api.app.ConfApi;
import com.tb.conf.api.listener.ITBAntDocListener;
import com.tb.conf.api.listener.ITBAntModuleListener;
import com.tb.conf.api.listener.ITBAntStrokeListener;
import com.tb.conf.api.listener.ITBAntVideoListener;
import com.tb.conf.api.listener.ITBAudioModuleListener;
import com.tb.conf.api.listener.ITBConfModuleListener;
import com.tb.conf.api.listener.ITBEDUModuleListener;
import com.tb.conf.api.listener.ITBUserListModuleListener;
import com.tb.conf.api.listener.ITBVideoModuleListener;
import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;
import com.tb.conf.api.struct.ant.CAntWBBgPicInfo;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;
import com.tb.conf.api.struct.video.ScreenProperty;
import com.tb.conf.api.struct.video.TBConfPrimaryVideoInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TBConfModuleSink {

	private int mnRecordPort;
	/**
	 * Receives the interface-level events, including the OnUserUpdate refresh that most
	 * user-related handlers send after the user-list listener has been updated.
	 */
	private ITBConfModuleListener mlistenerConf = null;
	private ITBAntModuleListener mlistenerAnt = null;
	private ITBAntStrokeListener mlistenerStroke = null;
	private ITBAntDocListener mlistenerDoc = null;
	private ITBAntVideoListener mlistenerAntVideo = null;	
	private ITBVideoModuleListener mlistenerVideo = null;
	private ITBEDUModuleListener mlistenerEDU = null;
	private ITBAudioModuleListener mlistenerAudio = null;
	/**
	 * Keeps the user model; its getSelfUserInfo() result is the snapshot that the local-state
	 * handlers pass to OnUserUpdate, so those refreshes need this listener as well as the
	 * conference listener.
	 */
	private ITBUserListModuleListener mlistenerUser = null;
	/**
	 * Stays null until setConfApi gives it a ConfApi; only the presenter-change handler uses it,
	 * and that handler skips its step while it is null.
	 */
	private TBConfMgr mTbConfMgr = null;
	
	private Logger LOG = LoggerFactory.getLogger(TBConfModuleSink.class);
	
	public TBConfModuleSink() {
	}
	
	////------------------Module Listener-----------------------////
	
	public void setConfApi(ConfApi confapi){
		// Passing null clears the manager, so a later presenter change no longer lowers the local
		// hand.
		if (confapi == null){
			this.mTbConfMgr = null;
		}
		else{
			this.mTbConfMgr = confapi.getTbConfMgr();
		}
	}

	/**
	 * Setters may be called at any time and with null; handlers read the field at each event, so
	 * clearing a listener turns its events into no-ops from then on.
	 */
	public void setConfSink(ITBConfModuleListener listener){
		this.mlistenerConf = listener;
	}
	
	public void setAntSink(ITBAntModuleListener listener){
		this.mlistenerAnt = listener;
	}
	
	public void setAntStrokeSink(ITBAntStrokeListener listner) {
		this.mlistenerStroke = listner;
	}
	
	public void setAntDocSink(ITBAntDocListener listner) {
		this.mlistenerDoc = listner;
	}
	
	public void setAntVideoSink(ITBAntVideoListener listener){
		this.mlistenerAntVideo = listener;
	}
	
	public void setEDUSink(ITBEDUModuleListener listener){
		this.mlistenerEDU = listener;
	}
	
	public void setVideoSink(ITBVideoModuleListener listener){
		this.mlistenerVideo = listener;
	}
	
	public void setAudioSink(ITBAudioModuleListener listener) {
		this.mlistenerAudio = listener;
	}
	
	
	public void setUserEventSink( ITBUserListModuleListener listener ) {
		this.mlistenerUser = listener;
	}
	
	////------------------------CONF-------------------------/////
	
	public boolean TbConfSink_OnMeetingRecordAudioPort(int recordPort){
		// The record port goes only to the audio listener, and its result is returned; with no
		// audio listener the answer is false.
		return mlistenerAudio != null ? mlistenerAudio.TbConfSink_OnMeetingRecordAudioPort(recordPort) : false;	
	}
	
	/**
	 * Acknowledged with false and not forwarded to any listener.
	 */
	public boolean TbConfSink_OnMeetingFirstReady(){
		return false;
	}
	
	/**
	 * result, bRejoin and recordPort pass to the conference listener unchanged, and its return
	 * value becomes this handler's result.
	 */
	public final boolean TbConfSink_OnMeetingJoined(int result, boolean bRejoin, int recordPort){
		return mlistenerConf != null ? mlistenerConf.TbConfSink_OnMeetingJoined(result, bRejoin, recordPort) : false;
	}
	
	public final boolean TbConfSink_OnMeetingLeft(int result, boolean bRejoin) {
		return mlistenerConf != null ? mlistenerConf.TbConfSink_OnMeetingLeft(result, bRejoin) : false;
	}
	
	/**
	 * The user-list listener is told first so its model holds the new user before the conference
	 * listener reacts; the result comes only from the conference listener.
	 */
	public final boolean TbConfSink_OnUserJoined(CTBUserEx user_pc){
		if (mlistenerUser != null){
			mlistenerUser.TbConfSink_OnUserJoined(user_pc);
		}
		
		return mlistenerConf != null ? mlistenerConf.TbConfSink_OnUserJoined(user_pc) : false;		
	}
	
	/**
	 * The completed join is sent to the audio listener and then the video listener; the result is
	 * false whatever they do.
	 */
	public final boolean TbConfSink_OnUserJoinedCompleted(CTBUserEx user_pc){
		if (mlistenerAudio != null){
			this.mlistenerAudio.TbConfMobileMediaEv_OnUserJoinedCompleted(user_pc);	
		}
		
		if (mlistenerVideo != null){
			mlistenerVideo.TbConfMobileMediaEv__OnUserJoinedCompleted(user_pc);
		}
		
		return false;
	}
	
	/**
	 * Same order as a join: the user model drops the user first, then the conference listener
	 * decides the result. bNormalExitConf goes only to the conference listener.
	 */
	public final boolean TbConfSink_OnUserLeft(CTBUserEx user_pc, boolean bNormalExitConf){
		if (mlistenerUser != null){
			mlistenerUser.TbConfSink_OnUserLeft(user_pc);
		}
		
		return mlistenerConf != null ? mlistenerConf.TbConfSink_OnUserLeft(user_pc, bNormalExitConf) : false;	
	}
	
	public final boolean TbConfSink_OnMyKickoutByHost(){
		
		return mlistenerConf != null ? mlistenerConf.TbConfSink_OnMyKickoutByHost() : false;
	}
	
	/**
	 * Returns true without consulting any listener.
	 */
	public boolean OnMyPrimaryVideoChanged(){
		return true;
	}
	
	/**
	 * Host rejections of local audio and video requests go to the audio and video listeners
	 * respectively, with nMax passed through.
	 */
	public final boolean TbConfSink_OnMyAudioReqRejectByHost(int nMax){
		return mlistenerAudio != null ? mlistenerAudio.TbConfSink_OnMyAudioReqRejectByHost(nMax) : false;
	}
	
	public final boolean TbConfSink_OnMyVideoReqRejectByHost(byte byDevType, int nChannel, int nMax){
		return mlistenerVideo != null ? mlistenerVideo.TbConfSink_OnMyVideoReqRejectByHost(byDevType,nChannel,nMax) : false;
	}
	
	/**
	 * Enable and disable of local audio and video go straight to the conference listener, with no
	 * user-model update before them.
	 */
	public boolean OnMyAudioEnabled(){
		return mlistenerConf != null ? mlistenerConf.OnMyAudioEnabled() : false;
	}
	
	public boolean OnMyAudioDisabled(){
		return mlistenerConf != null ? mlistenerConf.OnMyAudioDisabled() : false;
	}
	
	public boolean OnMyVideoEnabled(byte byDevType, int nChannel){
		return mlistenerConf != null ? mlistenerConf.OnMyVideoEnabled(byDevType,nChannel) : false;
	}
	
	public boolean OnMyVideoDisabled(byte byDevType, int nChannel){
		return mlistenerConf != null ? mlistenerConf.OnMyVideoDisabled(byDevType,nChannel) : false;
	}
	
	//All device notifications of local(PC)
	public boolean OnMyMicDeviceInsert() {
		// Both listeners must be set; if only the user-list listener exists, the insert is not
		// recorded in the model at all.
		if (mlistenerUser != null && mlistenerConf != null){
			mlistenerUser.OnMyMicDeviceInsert();
			mlistenerConf.OnUserUpdate( mlistenerUser.getSelfUserInfo() );
		}
		return false;
	}
	
	public boolean OnMyMicDeviceRemove() {
		if (mlistenerUser != null && mlistenerConf != null){
			mlistenerUser.OnMyMicDeviceRemove();
			mlistenerConf.OnUserUpdate( mlistenerUser.getSelfUserInfo() );
		}
		return false;
	}
	
	/**
	 * Unlike the microphone handlers, the user model is updated here even when no conference
	 * listener is set; the refresh still needs both.
	 */
	public boolean OnMySpeakerDeviceInsert() {
		if (mlistenerUser != null){
			mlistenerUser.OnMySpeakerDeviceInsert();
		}
		
		if (mlistenerConf != null && mlistenerUser != null){
			mlistenerConf.OnUserUpdate(mlistenerUser.getSelfUserInfo());
		}
		
		return false;
	}
	
	/**
	 * Back to needing both listeners, as with the microphone and camera handlers.
	 */
	public boolean OnMySpeakerDeviceRemove() {
		if (mlistenerUser != null && mlistenerConf != null){
			mlistenerUser.OnMySpeakerDeviceRemove();
			mlistenerConf.OnUserUpdate(mlistenerUser.getSelfUserInfo());
		}
		return false;
	}
	
	/**
	 * byDevType and nChannel go only to the user model; the conference listener gets the whole
	 * refreshed self user.
	 */
	public boolean OnMyVideoDeviceInsert(byte byDevType, int nChannel) {
		if (mlistenerUser != null && mlistenerConf != null){
			mlistenerUser.OnMyVideoDeviceInsert(byDevType, nChannel);
			mlistenerConf.OnUserUpdate(mlistenerUser.getSelfUserInfo());
		}
		return false;
	}
	
	public boolean OnMyVideoDeviceRemove(byte byDevType, int nChannel) {
		if (mlistenerUser != null && mlistenerConf != null){
			mlistenerUser.OnMyVideoDeviceRemove(byDevType, nChannel);
			mlistenerConf.OnUserUpdate(mlistenerUser.getSelfUserInfo());
		}
		return false;
	}
	
	
	public boolean OnMyWeightChanged(int old_weight, int new_weight){
		// XOR keeps only the bits that differ; for example old 0x3 and new 0x1 give 0x2, which is
		// non-zero, so the new weight is stored and the interface is refreshed, while equal
		// weights give 0 and the event is dropped.
		int nChangeWeight = new_weight^old_weight; 
		if (nChangeWeight != 0){
			if (mlistenerUser != null && mlistenerConf != null){
				 mlistenerUser.onRecvMyWeightChanged(new_weight);
				 mlistenerConf.OnUserUpdate(mlistenerUser.getSelfUserInfo());
			}
		}
		
		return false;
	}
		
	public final boolean TbConfSink_OnMyStatusChanged(int old_status, int new_status, int dwHandupTimestamp){
		int nChangeStatus = new_status^old_status; 
		// The change mask is logged before the check, so even ignored repeats show up in the debug
		// log.
		LOG.debug("OnMyStatusChanged, change staus," + nChangeStatus +",old_status,"+ old_status + ",new_status" + new_status);
		// With identical old and new status nothing is forwarded, not even the conference
		// listener's own status callback.
		if (nChangeStatus != 0){
			
			// First deal with account own logic processing
			if (mlistenerUser != null) {
				// dwHandupTimestamp reaches only the user model; the conference listener gets just
				// the old and new status.
				mlistenerUser.onRecvMyStatusChanged(old_status, new_status, dwHandupTimestamp);
			}
			
			// The last processing interface event
			if (mlistenerConf != null) {
				if (mlistenerUser != null) {
					// The refresh goes out before TbConfSink_OnMyStatusChanged, so the interface
					// already holds updated self info when it handles the status change. The
					// refresh is skipped when there is no user-list listener, but the status
					// callback still fires.
					mlistenerConf.OnUserUpdate(mlistenerUser.getSelfUserInfo());
				}
				mlistenerConf.TbConfSink_OnMyStatusChanged(old_status, new_status);
			}
			
		}
		return false;	
	}
	
	public final boolean TbConfSink_OnMyPermissionChanged(int old_permission, int new_permission){
		
		// Same XOR check as for status: equal permissions give 0 and the whole event is ignored.
		int nChangePermission = new_permission^old_permission; 
		
		if (nChangePermission != 0){

			// First deal with account own logic processing
			if (mlistenerUser != null) {
				// Only the new permission is stored in the model; the old value goes only to the
				// conference listener below.
				mlistenerUser.onRecvMyPermissionChanged(new_permission);
			}
			
			// The last processing interface event
			if (mlistenerConf != null) {
				if (mlistenerUser != null) {
					mlistenerConf.OnUserUpdate(mlistenerUser.getSelfUserInfo());
				}
				mlistenerConf.TbConfSink_OnMyPermissionChanged(old_permission, new_permission);
			}
		}
		return false;
	}
	
	
	/**
	 * The XOR check guards only the model update and the refresh; the conference callback at the
	 * end runs even when nothing changed.
	 */
	public boolean OnMyVideoStatusChanged(byte byDevType, int nChannel, int old_status, int new_status){	
		int nChangeStatus = new_status^old_status; 
		
		LOG.debug("OnMyVideoStatusChanged, change status,"+nChangeStatus+",old_status,"+old_status + ",new_status,"+new_status);
		
		if (nChangeStatus != 0){

			// First deal with account own logic processing
			if (mlistenerUser != null){
				mlistenerUser.OnMyVideoStatusChanged(byDevType, nChannel, old_status, new_status);
			}
			
			// The last processing interface event
			if (mlistenerConf != null && mlistenerUser != null){
				mlistenerConf.OnUserUpdate(mlistenerUser.getSelfUserInfo());
			}
		}
		
		// The result is the conference listener's answer, or false when it is absent.
		return mlistenerConf != null ? mlistenerConf.OnMyVideoStatusChanged(byDevType, nChannel, old_status, new_status) : false;	
	}

	
	/**
	 * No change check here: every rename is stored and refreshed, even one to the same name.
	 */
	public final boolean  TbConfSink_OnMyDisplayNameChanged(String szNewName) {

		if (mlistenerUser != null) {
			mlistenerUser.onRecvMyNicknameChanged(szNewName);
		}
		
		if (mlistenerConf != null && mlistenerUser != null) {
			mlistenerConf.OnUserUpdate(mlistenerUser.getSelfUserInfo());
		}
		
		return false;
	}
	
	/**
	 * Host subscribe and unsubscribe for the local video are acknowledged with false and not
	 * forwarded.
	 */
	public boolean  OnMyVideoHostSubscribe(int nChannel) {
		return false;	
	}
	
	public boolean  OnMyVideoHostUnsubscribe(int nChannel) {
		return false;	
	}
	
	public final boolean TbConfSink_OnRecvHostHandclap(){
		return false;
	}
	
	
	/**
	 * weight_old is not used; the user object already carries the new weight that the model and
	 * the interface read.
	 */
	public boolean OnUserWeightChanged(CTBUserEx user, byte weight_old){
		
		// First deal with account own logic processing
		if (mlistenerUser != null) {
			mlistenerUser.onRecvUserWeightChanged(user);
		}
		
		// The last processing interface logic processing event
		if (mlistenerConf != null) {
			mlistenerConf.OnUserUpdate(user);
		}
		
		return false;
	}
	
	public boolean OnUserStatusChanged(CTBUserEx user, int status_old) {
		
		// user must not be null, because its status field is read here before any listener check.
		LOG.debug("OnUserStatusChanged,old_status,"+status_old + ",new_status," + user.status);
		
		// First deal with account own logic processing
		if (mlistenerUser != null) {
			mlistenerUser.onRecvUserStatusChanged(user, status_old);
		}
		
		// The last processing interface logic processing event
		if (mlistenerConf != null) {
			mlistenerConf.OnUserUpdate(user);
		}

		// Bits of the user status that changed
		int nChangeStatus = user.status^status_old; 
		
		// Audio device fault report
		if( (nChangeStatus & 0x200000) != 0 
			&& (user.status & 0x200000) != 0) {
			if( mlistenerAudio != null ) {
				mlistenerAudio.TbConfMobileMediaEv_UserAudioDeviceFault(user);
			}
		}
		
		// The user's app switched between foreground and background
		if( (nChangeStatus & 0x400000) != 0 ) {
			if( (user.status & 0x400000) != 0 ) {
				if(mlistenerConf != null) {
					mlistenerConf.TbConfSink__OnUserAppBackground(user);
				}
			}
			else {
				if(mlistenerConf != null) {
					mlistenerConf.TbConfSink__OnUserAppForeground(user);
				}
			}
		}
		
		//The user has no audio input devices, the device may be removed, the device is disabled, audio input device does not exist integrated event
		if( (nChangeStatus & 0x10) != 0 ) {
			if( (user.status & 0x10) == 0 ) {
				if( mlistenerAudio != null ) {
					mlistenerAudio.TbConfMobileMediaEv_UserAudioNoInputDevice(user);
				}
			}
		}
		
		//If user not sound output device events
		if( (nChangeStatus & 0x80000) != 0 ) {
			if( (user.status & 0x80000) == 0 ) {
				if( mlistenerAudio != null ) {
					mlistenerAudio.TbConfMobileMediaEv_UserAudioNoOutputDevice(user);
				}
			}
		}
		
		//The user's current inability to use Video device prompt
		if( (nChangeStatus & 0x20) != 0 ) {
			if( (user.status & 0x20) == 0 ) {
				if( mlistenerVideo != null ) {
					mlistenerVideo.TbConfMobileMediaEv__UserVideoNoDevice(user);
				}
			}
		}
		
		// The returned value is false whatever was forwarded.
		return false;
	}
	
	/**
	 * permission_old is not used; the model and the interface read the new permission from user.
	 */
	public boolean OnUserPermissionChanged(CTBUserEx user, int permission_old){
		
		// First deal with account own logic processing
		if (mlistenerUser != null) {
			mlistenerUser.onRecvUserPermissionChanged(user);
		}
		
		// The last processing interface logic processing event
		if (mlistenerConf != null) {
			mlistenerConf.OnUserUpdate(user);
		}
		
		return false;
	
	}
	
	public boolean OnUserNicknameChanged(CTBUserEx user){
		
		// First deal with account own logic processing
		if (mlistenerUser != null) {
			mlistenerUser.onRecvUserNicknameChanged(user);
		}
		
		// The last processing interface logic processing event
		if (mlistenerConf != null) {
			mlistenerConf.OnUserUpdate(user);
		}
		
		return false;
	}
	
	/**
	 * Acknowledged with false and not forwarded.
	 */
	public boolean OnUserClientTypeChanged(CTBUserEx user, short wClientType_old){
		return false;
	}
	
	/**
	 * The order differs from the other user handlers: the interface refresh goes out before the
	 * video listener gets the channel name, and the user model is not involved.
	 */
	public boolean OnUserVideoNameChanged(CTBUserEx user, int nChannelId){
		// Video name notifications can not directly reflect on the user interface, it reacts to user event
		
		if (mlistenerConf != null){
			mlistenerConf.OnUserUpdate(user);
		}
		
		if( mlistenerVideo != null ) {
			mlistenerVideo.OnUserVideoNameChanged(user, nChannelId);
		}
		
		return false;
	}
	
	public boolean OnUserVideoStatusChanged(CTBUserEx user, byte byDevType, int nChannel, int old_status, int new_status){	
		
		// The log looks up the channel's video info on user, so user must be non-null and must
		// have that channel.
		LOG.debug("OnUserVideoStatusChanged, "+old_status+","+new_status + ",stats = " + user.GetVideoInfoByChannelId(nChannel).status);
		
		// State change, see which specific change what is currently about video state change
		int nChangeStatus = old_status^new_status; 
		// The fault callback fires only when bit 0x100000 turns on in new_status; a clear, or a
		// bit that was already set, sends nothing.
		if( (nChangeStatus & 0x100000) != 0 ) {
			// Video device failure
			if( (new_status & 0x100000) != 0 ) {
				if( mlistenerVideo != null ) {
					mlistenerVideo.TbConfMobileMediaEv__UserVideoDeviceFault(user,nChannel);
				}
			}
		}
		
		// First deal with account own logic processing
		if (mlistenerUser != null){
			// The model is updated on every call, including ones where the status did not change.
			mlistenerUser.OnUserVideoStatusChanged(user, byDevType, nChannel, old_status, new_status);
		}
		
		// The last processing interface logic processing event
		if (mlistenerConf != null){
			mlistenerConf.OnUserUpdate(user);
		}

		return false;
	
	}
	
	/**
	 * Primary-video changes and host rejections of other users' requests are acknowledged with
	 * false and not forwarded.
	 */
	public boolean OnUserPrimaryVideoChanged(CTBUserEx user){
		return false;
	}
	
	public boolean TbConfSink_OnUserAudioReqRejectByHost(CTBUserEx user, int nMax){
		return false;
	}
	
	public boolean TbConfSink_OnUserVideoReqRejectByHost(CTBUserEx user, int nChannel, int nMax){
		return false;
	}
	
	/**
	 * Audio on and off for other users go only to the audio listener, and the result is false
	 * whatever it returns; bUserLeft lets that listener tell a close from a departure.
	 */
	public boolean OnUserAudioEnabled(CTBUserEx user){
		if ( mlistenerAudio != null){
			mlistenerAudio.TbConfMobileMediaEv_UserAudioOpen(user);
		}
		return false;
	}
	
	public boolean OnUserAudioDisabled(CTBUserEx user, boolean bUserLeft){
		if ( mlistenerAudio != null){
			mlistenerAudio.TbConfMobileMediaEv_UserAudioClose(user, bUserLeft);
		}
		return false;
	}
	
	/**
	 * Video on and off for other users go to the conference listener instead, and its result is
	 * returned.
	 */
	public boolean OnUserVideoEnabled(CTBUserEx user, byte byDevType, int nChannel){
		return mlistenerConf != null ? mlistenerConf.OnUserVideoEnabled(user,byDevType,nChannel) : false;
	}
	
	public boolean OnUserVideoDisabled(CTBUserEx user, byte byDevType, int nChannel, boolean bUserLeft){
		return mlistenerConf != null ? mlistenerConf.OnUserVideoDisabled(user,byDevType,nChannel, bUserLeft) : false;
	}
	
	/**
	 * Device insert and remove for other users follow the model-first, refresh-second order.
	 */
	public boolean OnUserAudioDeviceInsert(CTBUserEx user){
		
		// First deal with account own logic processing
		if (mlistenerUser != null) {
			mlistenerUser.OnUserAudioDeviceInsert(user);
		}
		
		// The last processing interface logic processing event
		if( mlistenerConf != null ) {
			mlistenerConf.OnUserUpdate(user);
		}
		
		return false;
	}
	
	public boolean OnUserAudioDeviceRemove(CTBUserEx user){
		
		// First deal with account own logic processing
		if (mlistenerUser != null) {
			mlistenerUser.OnUserAudioDeviceRemove(user);
		}
		
		// The last processing interface logic processing event
		if( mlistenerConf != null ) {
			mlistenerConf.OnUserUpdate(user);
		}
		
		return false;
	}
	
	public boolean OnUserVideoDeviceInsert(CTBUserEx user, byte byDevType, int nChannel){
		
		// First deal with account own logic processing
		if (mlistenerUser != null) {
			mlistenerUser.OnUserVideoDeviceInsert(user, byDevType, nChannel);
		}
		
		// The last processing interface logic processing event
		if( mlistenerConf != null ) {
			mlistenerConf.OnUserUpdate(user);
		}
		
		return false;
	}
	
	public boolean OnUserVideoDeviceRemove(CTBUserEx user, byte byDevType, int nChannel){
		
		// First deal with account own logic processing
		if (mlistenerUser != null) {
			mlistenerUser.OnUserVideoDeviceRemove(user, byDevType, nChannel);
		}
		
		// The last processing interface logic processing event
		if( mlistenerConf != null ) {
			mlistenerConf.OnUserUpdate(user);
		}
		
		return false;
	}
	
	/**
	 * Local accept and reject of remote media are acknowledged with false and not forwarded.
	 */
	public boolean OnUserVideoDataAcceptByMe(CTBUserEx user, int nChannel){
		return false;
	}
	
	public boolean OnUserVideoDataRejectByMe(CTBUserEx user, int nChannel){
		return false;
	}
	
	public boolean OnRemoteAudioDataAcceptByMe(){
		return false;
	}
	
	public boolean OnRemoteAudioDataRejectByMe(){
		return false;
	}
	
	public boolean OnUserVideoHostSubscribe(CTBUserEx user, byte byDevType, int nChannel){
		return false;
	}
	
	public boolean OnUserVideoHostUnsubscribe(CTBUserEx user, byte byDevType, int nChannel){
		return false;
	}
	
	/**
	 * Acknowledged with false and not forwarded.
	 */
	public boolean OnBindPstnStatusChanged(CTBUserEx userPC, CTBUserEx userPstn, boolean bBind){
		return false;
	}
	
	////--------------HOST/PRESENTER/ROLE/FOLLOW/VIDEOHOST
	public boolean OnBeforeModifyHost(short uid_old, short uid_new) {
		return false;
	}
	
	public boolean OnBeforeModifyPresenter(short uid_old, short uid_new){
		return false;
	}
	
	public final boolean TbConfSink_OnRecvModifyHost(short uid_old, short uid_new){
		
		// First deal with account own logic processing
		if (mlistenerUser != null) {
			// The model is told without the uids and is expected to work out the new host itself;
			// the uids go only to the conference listener.
			mlistenerUser.onRecvModifyHost();
		}
		
		// The last processing interface logic processing event
		return mlistenerConf != null ? mlistenerConf.TbConfSink_OnRecvModifyHost(uid_old, uid_new) : false;
	}
	
	public final boolean TbConfSink_OnRecvModifyPresenter(short uid_old, short uid_new) {
		
		// First deal with account own logic processing
		if (mlistenerUser != null) {
			mlistenerUser.onRecvModifyPresenter();
		}
		
		// If I became the presenter, put my hand down
		if (mTbConfMgr != null && mTbConfMgr.ConfIsSelfPresenter()) {
			mTbConfMgr.ConfHandsDown();
		}
		
		// The last processing interface logic processing event
		int primaryChannelId = -1;
		if (mlistenerUser != null) {
			CTBUserEx user = mlistenerUser.getConfUserInfoByUid(uid_new);
			if (user != null) {
				primaryChannelId = user.nPrimaryChannelId;
			}
		}
		
		return mlistenerConf != null ? mlistenerConf.TbConfSink_OnRecvModifyPresenter(uid_old, uid_new, primaryChannelId) : false;
	}
	
	/**
	 * Global permission and role-weight changes are acknowledged with false and not forwarded.
	 */
	public final boolean TbConfSink_OnRecvModifyGlobalPermission(int permission_old, int permission_new) {
		
		return false;
	}
	
	public boolean OnRecvModifyGlobalRoleWeight() {
		
		return false;	
	}
	
	/**
	 * Old and new global control values go to the conference listener unchanged.
	 */
	public boolean OnRecvModifyGlobalControl(int control_old, int control_new){
		return mlistenerConf != null ? mlistenerConf.OnRecvModifyGlobalControl(control_old, control_new) : false;
	}
	
	/**
	 * Primary-video info, video-subscribe and follow changes are acknowledged with false and not
	 * forwarded.
	 */
	public boolean OnRecvModifyConfPrimaryVideoInfo(TBConfPrimaryVideoInfo info_old, TBConfPrimaryVideoInfo info_new) {
		return false;
	}
	
	public boolean OnRecvVSubscribeStart() {
		return false;
	}
	
	public boolean OnRecvVSubscribeStop() {
		return false;
	}
	
	public boolean OnRecvConfSynchrChanged() {
		return mlistenerConf != null ? mlistenerConf.OnRecvConfSynchrChanged() : false;
	}
	
	public boolean OnMyFollowStatusChanged(boolean bFollowOld, boolean bFollowNew){
		return false;
	}
	
	public boolean OnRecvModifyActiveModule(TBSyncInfo info, boolean bIsVideoSynchr, boolean bIsChangeSynchr) {
		return false;
	}
	
	/**
	 * New sync info comes first and old second, the same order as the conference listener's
	 * callback.
	 */
	public boolean TbConfSink_OnSyncInfoChanged(TBSyncInfo syncInfo, TBSyncInfo oldSyncInfo){
		return mlistenerConf != null ? mlistenerConf.TbConfSink_OnSyncInfoChanged(syncInfo, oldSyncInfo) : false;
	}
	
	/**
	 * Screen-property and PSTN-switch queries return false without forwarding.
	 */
	public boolean OnRecVideoSynchr(ScreenProperty screenProp) {

		return false;
	}
	
	
	public boolean OnQuerySwitchVoipToPstn(){
		return false;
	}
	
	
	////--------------CHAT---------------////
	public boolean TbConfSink_OnRecvChatData(byte[] data, short data_len){
		return false;
	}
	
	
	////--------------MSG-DATA---------------////
	public boolean TbConfSink_OnRecvMsgData(int dwMsg, short uidReceiver, short uidSender, 
			String displayName, int dwParam1, int dwParam2, int dwParam3, int data_len, byte[] data){
		
		// The raw byte payload and its length pass through with the three integer parameters,
		// unread here.
		return mlistenerConf != null ? mlistenerConf.TbConfSink_OnRecvMsgData(dwMsg, uidReceiver, uidSender, 
				displayName, dwParam1, dwParam2, dwParam3, data_len, data) : false;
	}
	
	
	////--------------DB-QUERY----------------////
	public boolean TbConfSink_OnRecvDbQueryResult(int dwQueryID, String pszQueryRet){
		return false;
	}
	
	
	////--------------SERVER----------------////
	public boolean TbConfSink_OnRecvServerTimeOut(int dwServerRemainTime){
		return false;
	}
	
	
	////--------------MOBILE-MEDIA-----------////
	public boolean TbConfMobileMediaEv_OnConfAudioDataRecv(byte buf, int len){
		// Raw audio data is acknowledged with false and not forwarded.
		return false;
	}
	
	/**
	 * The uid and enabled flag go to the audio listener, and its result is returned.
	 */
	public boolean TbConfMobileMediaEv_OnConfAudioStatusChanged(short uid, boolean bEnabled){
		return this.mlistenerAudio != null ? this.mlistenerAudio.TbConfMobileMediaEv_OnConfAudioStatusChanged(uid, bEnabled) : false;
	}
	
	/**
	 * Primary-video data and video collection add and remove events are acknowledged with false.
	 */
	public boolean TbConfMobileMediaEv_OnConfPrimaryVideoDataRecv(boolean bEnabled){
		return false;
	}
	
	public boolean TbConfMobileMediaEv_OnConfPrimaryVideoChanged(boolean bEnabled, short uid, int nChannelId, String szVideoName){
		return false;
	}
	
	public boolean TbConfMobileMediaEv_OnConfVideoCollectionItemAdd(short uid, int nChannelId, byte devType, String szVideoName, int nPrimaryChannelId, boolean bMosaic){
		return false;
	}
	
	public boolean TbConfMobileMediaEv_OnConfVideoCollectionItemRemove(short uid, int nChannelId, byte devType, boolean bMosaic){
		return false;
	}
	
	/**
	 * Subscription results, send state, poll status and bitrate checks go to the video listener,
	 * and its result is returned.
	 */
	public boolean TbConfMobileMediaEv_OnRecvSubVideoResult(short uid, int nChannelId, byte devType, int result){
		return this.mlistenerVideo != null ? this.mlistenerVideo.TbConfMobileMediaEv_OnRecvSubVideoResult(uid, nChannelId, devType, result) : false;
	}
	
	public boolean TbConfMobileMediaEv_OnVideoSend(short uid, int nChannelId, boolean bSendData){
		return this.mlistenerVideo != null ? this.mlistenerVideo.TbConfMobileMediaEv_OnVideoSend(uid, nChannelId, bSendData) : false;
	}
	
	public boolean TbConfMobileMediaEv_OnHostVideoPollStatus(boolean online){
		return this.mlistenerVideo != null ? this.mlistenerVideo.TbConfMobileMediaEv_OnHostVideoPollStatus(online) : false;
	}
	
	public boolean TbConfMobileMediaEv_OnCheckDownBitrateChange(int currentBitrate, String pData, int screenMode){
		return this.mlistenerVideo != null ? this.mlistenerVideo.TbConfMobileMediaEv_OnCheckDownBitrateChange(currentBitrate, pData, screenMode) : false;
	}
	
	public boolean TbConfMobileMediaEv_OnCheckUpBitrateChange(int bitrate, int width, int height){
		return this.mlistenerVideo != null ? this.mlistenerVideo.TbConfMobileMediaEv_OnCheckUpBitrateChange(bitrate, width, height) : false;
	}
	
	/**
	 * Down-stream alerts are acknowledged with false and not forwarded.
	 */
	public boolean TbConfMobileMediaEv_OnDownStreamAlert(int currentBitrate, int screenMode){
		return false;
	}
	
	////--------------EDU----------------////
	
	public boolean TbConfEduEv_OnRecvModifyMtgStatus(int ecs_old, int ecs_new, long nTimestampStart){
		// Meeting status and roll-call events go to the classroom listener, and its result is
		// returned.
		return this.mlistenerEDU != null ? this.mlistenerEDU.TbConfEduEv_OnRecvModifyMtgStatus(ecs_old, ecs_new, nTimestampStart) : false;
	}
	
	public boolean TbConfEduEv_OnRecvCallRollStart(short uidInitiator, int nDuration){
		return this.mlistenerEDU != null ? this.mlistenerEDU.TbConfEduEv_OnRecvCallRollStart(uidInitiator, nDuration) : false;
	}
	
	public boolean TbConfEduEv_OnRecvCallRollStop(short uidInitiator){
		return this.mlistenerEDU != null ? this.mlistenerEDU.TbConfEduEv_OnRecvCallRollStop(uidInitiator) : false;
	}
	
	////--------------ANT----------------////
	public boolean TbAntSink_OnAntDocAdd(int module, int docId) {
		// The document listener gets the document id; the annotation listener gets only a
		// count-changed notice and can re-read the counts itself.
		if (this.mlistenerDoc != null) {
			this.mlistenerDoc.TbAntSink_OnAntDocAdd(module, docId);
		}
		
		if (this.mlistenerAnt != null) {
			this.mlistenerAnt.TbAntSink_OnAntDocOrPageCountChange();
		}
		
		return false;
	}
	
	public boolean TbAntSink_OnAntDocDel(int module, int docId) {
		// Deletion uses the same split as addition and returns false.
		if (this.mlistenerDoc != null) {
			this.mlistenerDoc.TbAntSink_OnAntDocDel(module, docId);
		}
		
		if (this.mlistenerAnt != null) {
			this.mlistenerAnt.TbAntSink_OnAntDocOrPageCountChange();
		}
		
		return false;
	}
	
	public boolean TbAntSink_OnAntPageAdd(int module, int docId, int pageId) {
		// Unlike document add and delete, page changes also give the annotation listener the ids
		// before its count notice, and return true even with no listeners.
		if (this.mlistenerDoc != null) {
			this.mlistenerDoc.TbAntSink_OnAntPageAdd(module, docId, pageId);
		}
		
		if (this.mlistenerAnt != null) {
			this.mlistenerAnt.TbAntSink_OnAntPageAdd(module, docId, pageId);
			this.mlistenerAnt.TbAntSink_OnAntDocOrPageCountChange();
		}
		
		return true;
	}
	
	public boolean TbAntSink_OnAntPageDel(int module, int docId, int pageId) {
		if (this.mlistenerDoc != null) {
			this.mlistenerDoc.TbAntSink_OnAntPageDel(module, docId, pageId);
		}
		
		if (this.mlistenerAnt != null) {
			this.mlistenerAnt.TbAntSink_OnAntPageDel(module, docId, pageId);
			this.mlistenerAnt.TbAntSink_OnAntDocOrPageCountChange();
		}
		
		return true;
	}
	
	/**
	 * Clear-screen and stroke events go only to the stroke listener, and its result is returned.
	 */
	public boolean TbAntSink_OnAntPageClearscreen(int module, int docId, int pageId) {
		return this.mlistenerStroke != null ? this.mlistenerStroke.TbAntSink_OnAntPageClearscreen(module, docId, pageId) : false;
	}
	
	public boolean TbAntSink_OnAntStrokeAdd(int module, int docId, int pageId, CTBAntObjText stroke) {
		return this.mlistenerStroke != null ? this.mlistenerStroke.TbAntSink_OnAntStrokeAdd(module, docId, pageId, stroke) : false;
	}
	
	public boolean TbAntSink_OnAntStrokeModify(int module, int docId, int pageId, CTBAntObj stroke){
		return this.mlistenerStroke != null ? this.mlistenerStroke.TbAntSink_OnAntStrokeModify(module, docId, pageId, stroke) : false;
	}
	
	public boolean TbAntSink_OnAntStrokeDel(int module, int docId, int pageId, CTBAntObj stroke) {
		return this.mlistenerStroke != null ? this.mlistenerStroke.TbAntSink_OnAntStrokeDel(module, docId, pageId, stroke) : false;
	}
	
	public boolean TbAntSink_OnAntBgPicAdd(CAntBgPicInfo info, String pszFilePath) {
		// The annotation listener is told before the document listener, the reverse of the
		// document handlers; the result is true regardless.
		if (this.mlistenerAnt != null) {
			this.mlistenerAnt.TbAntSink_OnAntBgPicAdd(info, pszFilePath);
		}
		
		if (this.mlistenerDoc != null) {
			this.mlistenerDoc.TbAntSink_OnAntBgPicAdd(info, pszFilePath);
		}
		
		return true;
	}
	
	public boolean TbAntSink_OnAntBgPicDel(CAntBgPicInfo info) {
		// Background deletion is forwarded only to the document listener, not to the annotation
		// listener that saw the add.
		return this.mlistenerDoc != null ? this.mlistenerDoc.TbAntSink_OnAntBgPicDel(info) : false;
	}
	
	/**
	 * Whiteboard background add, move and delete go to the stroke listener rather than the
	 * document listener.
	 */
	public boolean TbAntSink_OnAntWbBgPicAdd(CAntWBBgPicInfo info){
		return this.mlistenerStroke != null ? this.mlistenerStroke.TbAntSink_OnAntWbBgPicAdd(info) : false;
	}
	
	public boolean TbAntSink_OnAntWbBgPosModify(CAntWBBgPicInfo info){
		return this.mlistenerStroke != null ? this.mlistenerStroke.TbAntSink_OnAntWbBgPosModify(info) : false;
	}
	
	public boolean TbAntSink_OnAntWbBgPicDel(CAntWBBgPicInfo info){
		return this.mlistenerStroke != null ? this.mlistenerStroke.TbAntSink_OnAntWbBgPicDel(info) : false;
	}
	
	/**
	 * Annotation status changes go to the annotation listener, while play start and stop go to the
	 * annotation-video listener.
	 */
	public boolean TbAntSink_OnAsAntStatusChanged(boolean bAntStatus) {
		return this.mlistenerAnt != null ? this.mlistenerAnt.TbAntSink_OnAsAntStatusChanged(bAntStatus) : false;
	}
	
	public boolean TbAntSink_OnAsAntStartPlayVideo(){
		return this.mlistenerAntVideo != null ? this.mlistenerAntVideo.TbAntSink_OnAsAntStartPlayVideo() : false;
	}
	
	public boolean TbAntSink_OnAsAntStopPlayVideo(){
		return this.mlistenerAntVideo != null ? this.mlistenerAntVideo.TbAntSink_OnAsAntStopPlayVideo() : false;
	}
	
	/**
	 * Video size changes are acknowledged with false and not forwarded.
	 */
	public boolean TbAntSink_OnAsAntVideoDataSizeChange(int width, int height){
		return false;
	}
	
	//Shared screen content displayed partially concealed
	public boolean TbAntSink_OnAsAntASContentPartialHiding(){
		return this.mlistenerAnt != null ? this.mlistenerAnt.TbAntSink_OnAsAntASContentPartialHiding() : false;
	}
	
	/**
	 * The scanner video start and stop events pass uid and channel to the annotation-video
	 * listener.
	 */
	public boolean TbAntSink_OnScanerVideoStartPlayVideo(short uid, int nChannelId){
		return this.mlistenerAntVideo != null ? this.mlistenerAntVideo.TbAntSink_OnScanerVideoStartPlayVideo(uid, nChannelId) : false;
	}
	
	public boolean TbAntSink_OnScanerVideoStopPlayVideo(short uid, int nChannelId){
		return this.mlistenerAntVideo != null ? this.mlistenerAntVideo.TbAntSink_OnScanerVideoStopPlayVideo(uid, nChannelId) : false;
	}
	
	/**
	 * Scanner video size changes are acknowledged with false and not forwarded.
	 */
	public boolean TbAntSink_OnScanerVideoDataSizeChange(int width, int height){
		return false;
	}
	
	//Current page of a shared document changed
	public boolean TbAntSink_OnDocInfoChanged_CurPage(int nModuleType, int nDocId, int nCurPageIdOld, int nCurPageIdNew){
		// The old and new page ids go to the document listener, and its result is returned.
		return this.mlistenerDoc != null ? this.mlistenerDoc.TbAntSink_OnDocInfoChanged_CurPage(nModuleType, nDocId, nCurPageIdOld, nCurPageIdNew) : false;
	}
	
	public boolean TbAntSink_OnDocInfoChanged_CurIndex(int nBgPicCount, int nCurPage){
		// The background count and current page go to the annotation listener, but its result is
		// ignored and false is returned.
		if (this.mlistenerAnt != null) {
			this.mlistenerAnt.TbAntSink_OnDocInfoChanged_CurIndex(nBgPicCount, nCurPage);
		}
		
		return false;
	}
	
	
	
}
