/*
 * Sends a multi-party video invitation in the background and reports the outcome to an optional
 * listener. call() makes the request through VideoPushManager. A response with no usable roomId is
 * turned into an OperationFailedException that carries the server's msg. The base task then calls
 * onSuccess or onException, and each of these runs the base behaviour before forwarding to the
 * listener.
 */
package com.talvetor.echat.video;

import android.app.Activity;

import com.talvetor.echat.storage.StorageManager;
import com.talvetor.echat.video.exception.OperationFailedException;
import com.talvetor.echat.video.task.ProgressRoboAsyncTask;

import org.json.JSONObject;

public class VideoMultiInvitationTask extends
		ProgressRoboAsyncTask<JSONObject> {

	private static final String TAG = "VideoMultiInvitationTask";
	
	/**
	 * Stays an empty string when reading the stored name throws, since the constructor ignores
	 * that failure.
	 */
	private String sendId = "";
	private String receiveId;
	private String provider;
	private String bizId;
	private String bizType;
	private String roomInfo;
	private String model;
	private VideoMultiInvitationListener mListener;
	
	protected VideoMultiInvitationTask(Activity context,String receiveId,String provider,
			String bizId,String bizType, String roomInfo,String model, VideoMultiInvitationListener listener) {
		super(context);

		try {
			// The sender id is the stored name plus a fixed suffix, so a name "abc" gives
			// "abc/android_doctor".
			this.sendId = StorageManager.getInstance().getName() + "/android_doctor";
		} catch (Exception e) {
		}
		this.receiveId= receiveId;
		this.provider = provider;
		this.bizId = bizId;
		this.bizType = bizType;
		this.roomInfo=roomInfo;
		this.mListener = listener;
		this.model = model;
	}

	@Override
	public JSONObject call() throws Exception {
		JSONObject result=(JSONObject) VideoPushManager.getInstance().sendMultiVideoInvitation(sendId,
				receiveId, provider, bizId, bizType, roomInfo, model);
		// A missing or null roomId counts as failure, and so does 0 or a non-numeric value,
		// because optInt then returns 0. The thrown message is empty when "msg" is absent.
		if (result.isNull("roomId")||result.optInt("roomId")==0) {
			String msg = result.optString("msg");
			throw new OperationFailedException(msg);
		}
		return result;
	}
	
	@Override
	protected void onSuccess(JSONObject t) throws Exception {
		super.onSuccess(t);
		if(mListener!=null){
			mListener.onSuccess(t);
		}
		
	}
	
	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
		if(mListener!=null){
			mListener.onException(e);
		}
	}

	/**
	 * Callbacks for the caller; each is invoked only after the base task's own onSuccess or
	 * onException has run.
	 */
	public interface VideoMultiInvitationListener{
		public void onSuccess(JSONObject jsonObject);
		public void onException(Exception e);
	}
}
