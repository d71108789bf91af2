/*
 * Process-wide singleton that turns video push payloads into typed notify objects, routes them to
 * the registered video screen, and wraps outgoing video operations on EChat. createVideoNotify
 * maps a message type to a notify subclass and a videoType code. dispatchVideoMessage switches on
 * that code to open the invitation screen or call the registered VideoUIActionInterface. Offline
 * items come in through dispatchOffineMeaasge, which filters them by age before taking the same
 * create-then-dispatch path. Only one activity is held at a time, and UI callbacks are dropped
 * while none is registered.
 */
package com.talvetor.echat.video;

import android.content.Context;
import android.content.Intent;

import com.talvetor.echat.video.echat.EChat;
import com.talvetor.echat.video.notify.VideoCloseNotify;
import com.talvetor.echat.video.notify.VideoEntryNotify;
import com.talvetor.echat.video.notify.VideoInfoNotify;
import com.talvetor.echat.video.notify.VideoNotify;
import com.talvetor.echat.video.notify.VideoOpsNotify;
import com.talvetor.echat.video.notify.VideoPagePopNotify;
import com.talvetor.echat.video.notify.VideoRefuseNotify;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPushManager {

	private static final String TAG = "VideoPushManager";
	
	
	
	private VideoPushManager(){
		
	}
	/**
	 * Created lazily by the synchronized getInstance; the private constructor leaves no other way
	 * to create one.
	 */
	private static VideoPushManager instance;
	
	public static synchronized VideoPushManager getInstance(){
		if (instance ==null) {
			instance = new VideoPushManager();
		}
		return instance;
	}
	
	/**
	 * This is a static single slot, so a later registerActivity replaces an earlier one.
	 */
	private static VideoUIActionInterface mActivity;
	/**
	 * Room id of the current call, set from VideoUIBaseActivity.onStart; it is sent with the
	 * "onvideo" operation when an invitation arrives during a call.
	 */
	private long mVideoRoomId;

	public void setVideoRoomId(long mVideoRoomId) {
		this.mVideoRoomId = mVideoRoomId;
	}

	public void registerActivity(VideoUIActionInterface activity){
		mActivity = activity;
	}
	
	public void unRegisterActivity(VideoUIActionInterface activity){
		// The identity check stops an activity that is being destroyed from clearing a newer one
		// registered after it.
		if (activity == mActivity) {
			mActivity =null;
		}
	}

	/**根据msgType创建不同的VideoNotify*/
	public VideoNotify createVideoNotify(String oriString,JSONObject object,int msgType) throws JSONException{
		
		VideoNotify videoNotify = null;

		// The videoType codes do not follow the case order: 7104 gives 6 and 7301 gives 5. An
		// unlisted type returns null without parsing. Only 7100 keeps the original string, which
		// OpenInvitationView later passes on.
		switch (msgType) {
		case 7100: //视频邀请
			videoNotify = new VideoPagePopNotify(oriString);
			videoNotify.videoType = 1;
			break;
		case 7101: //进入视频
			videoNotify = new VideoEntryNotify();
			videoNotify.videoType = 2;
			break;
		case 7102: //视频邀请取消，视频控制消息(接受邀请)
			videoNotify = new VideoOpsNotify();
			videoNotify.videoType = 3;
			break;
		case 7103: //关闭视频
			videoNotify = new VideoCloseNotify();
			videoNotify.videoType = 4;
			break;
		case 7104: //拒绝视频邀请
			videoNotify = new VideoRefuseNotify();
			videoNotify.videoType = 6;
			break;
		case 7301: //视频房间信息
			videoNotify = new VideoInfoNotify();
			videoNotify.videoType = 5;
			break;
		}
		if (videoNotify != null) {
			videoNotify.parseJSONObject(object);
		}
		return videoNotify;
	}
	
	/**分发不同的VideoMessage*/
	public void dispatchVideoMessage(Context context,VideoNotify videoNotify,boolean isOffLineMsg){
		if (videoNotify ==null) {
			return;
		}
		
		// Each cast relies on createVideoNotify having paired this videoType with the matching
		// subclass.
		switch (videoNotify.videoType) {
			case 1:
				// With no call in progress, the invitation screen opens. During a call, the new
				// room is reported with "onvideo" together with the current room id instead.
				if (!VideoConstants.IS_IN_CALL) {
					OpenInvitationView(context,(VideoPagePopNotify)videoNotify);
				}else {
					EChat.get().videoOps(videoNotify.roomId, "onvideo",mVideoRoomId,null);
				}
				break;
			case 2:
				enterVideo((VideoEntryNotify)videoNotify);
				break;
			case 3:
				closeInvation((VideoOpsNotify)videoNotify);
				break;
			case 4:
				closeVideo((VideoCloseNotify)videoNotify);
				break;
			case 5:
				setRoomInfo((VideoInfoNotify)videoNotify);
				break;
			case 6:
				refuseInvation((VideoRefuseNotify)videoNotify);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 离线消息：只处理时间戳相差在1分钟内的消息
	 */
	public boolean dispatchOffineMeaasge(Context context,int type,JSONObject object){
		// A missing timestamp defaults to now. With ts 1000 and currTs 61000 the gap is 60000 and
		// the item is dispatched; at 61001 it is dropped. Negative gaps also pass.
		long ts = object.optLong("ts",System.currentTimeMillis());
		long currTs= object.optLong("currTs",System.currentTimeMillis());
		
		long betweenTs = currTs - ts;
		
		if(betweenTs<=60*1000){//判断在接受离线消息的1分钟内
			try {
				String str = object.optString("json");
				JSONObject json = new JSONObject(str);
				VideoNotify notify = createVideoNotify(str,json,type);
				dispatchVideoMessage(context, notify, false);
			} catch (JSONException e) {
				//拦截一下，实在无法处理此异常
			}
		}
		
		// Returns true whether the item was dispatched, dropped as too old, or failed to parse, so
		// the caller treats every video-range item as handled.
		return true;
	}
	
	
	public JSONObject sendVideoInvitation(String sid,String rid,String provider,String bizId,String bizType, String model) throws Exception{
		return EChat.get().videoInvite(sid,rid,provider,bizId,bizType, model);
	}

	public JSONObject sendMultiVideoInvitation(String sid,String rid,String provider,String bizId,String bizType, String roomInfo,String model) throws Exception{
		return EChat.get().videoMutilInvite(sid,rid,provider,bizId,bizType,roomInfo,model);
	}
	
	public void cancelInvitation(long roomId) throws Exception{
		EChat.get().videoOps(roomId, "cancel",null,null);
	}
	
	/**
	 * The caller chooses the action string; VideoUIBaseActivity passes "timeout_cancel".
	 */
	public void timeoutCancelInvitation(long roomId,String action) throws Exception{
		EChat.get().videoOps(roomId, action, null,null);
	}

	public void rejectInvitation(long roomId) throws Exception{
		EChat.get().videoOps(roomId,"reject",null,null);
	}
	
	public JSONObject acceptInvitation(String sid,String rid,long roomId,String roomInfo,String provider) throws Exception{
		return EChat.get().videoAccept(sid,rid,roomId,"accept",roomInfo,provider);
	}
	
	/**退出视频*/
	public JSONObject hangUpVideo(long roomId,String action,String msg) throws Exception{
		return EChat.get().videoHangUp(roomId, action, msg);
	}
	
	public void videoMemberStatusNotice(long roomId,String jid,String action) throws Exception{
		EChat.get().videoMemberStatusNotice(roomId, jid, action,null);
	}
	
	public JSONObject enterExistVideo(long roomId) throws Exception{
		return EChat.get().videoAddExistMeeting(roomId);
	}
	
	public JSONObject getExistVideoInfo(String bizType, String bizId) throws Exception{
		return EChat.get().getExistVideoInfo(bizType, bizId);
	}
	
	public void OpenInvitationView(Context context,VideoPagePopNotify videoPagePopNotify){
		// Passes the raw payload string, so the receiving screen parses the invitation itself.
		Intent intent = VideoUIReceiveActivity.newIntent(context, videoPagePopNotify.oriString);
		context.startActivity(intent);
	}
	
	public void enterVideo(VideoEntryNotify videoNotify){
		if (mActivity!=null) {
			mActivity.enterVideo(videoNotify);
		}
	}
	
	public void closeInvation(VideoOpsNotify videoNotify){
		if (mActivity!=null) {
			mActivity.closeInvitation(videoNotify);
		}
	}
	
	public void closeVideo(VideoCloseNotify videoNotify){
		if (mActivity!=null) {
			mActivity.closeVideo(videoNotify);
		}
	}
	
	public void refuseInvation(VideoRefuseNotify videoNotify){
		if (mActivity!=null) {
			mActivity.refuseInvitation(videoNotify);
		}
	}
	
	public void setRoomInfo(VideoInfoNotify videoInfoNotify){
		if (mActivity!=null) {
			mActivity.setRoomInfo(videoInfoNotify);
		}
	}
	
	public void closeVideoByEChat(){
		if (mActivity !=null) {
			mActivity.closeVideoByEChat();
		}
	}
	
}
