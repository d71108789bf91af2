/*
 * Sends a call invitation from the current user to reseiveId through
 * VideoPushManager.sendVideoInvitation and reports the reply to an optional listener. The sender
 * id is the user id stored in StorageManager with "/android_doctor" appended. A reply succeeds
 * only when its roomId is present and non-zero. Any other reply raises OperationFailedException
 * with the reply's "msg".
 */
package com.talvetor.echat.video;

import android.app.Activity;

import com.talvetor.echat.storage.StorageManager;
import com.talvetor.echat.video.exception.OperationFailedException;
import com.talvetor.echat.video.task.ProgressRoboAsyncTask;

import org.json.JSONObject;

public class VideoInvitationTask extends ProgressRoboAsyncTask<JSONObject> {
	
	private static final String TAG = "VideoInvitationTask";
	private String reseiveId;
	private String sendId = "";
	private String provider;
	private String bizId;
	private String bizType;
	private String model;
	private VideoInvitationListener mListener;


	public VideoInvitationTask(Activity context, String reseiveId,
			String provider, String bizId, String bizType,
			VideoInvitationListener mListener) {
		super(context);
		try {
			// For a stored user id "u1" this gives "u1/android_doctor". A null id gives
			// "null/android_doctor", and if getName throws, sendId keeps "".
			sendId = StorageManager.getInstance().getName() + "/android_doctor";
		} catch (Exception e) {
		}
		this.reseiveId = reseiveId;
		this.provider = provider;
		this.bizId = bizId;
		this.bizType = bizType;
		this.mListener = mListener;
	}

	/**
	 * Like the first constructor, but also sets model. The first one leaves model null, and null
	 * is passed on to sendVideoInvitation as is.
	 */
	public VideoInvitationTask(Activity context, String reseiveId,
							   String provider, String bizId, String bizType,String model,
							   VideoInvitationListener mListener) {
		super(context);
		try {
			sendId = StorageManager.getInstance().getName() + "/android_doctor";
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.reseiveId = reseiveId;
		this.provider = provider;
		this.bizId = bizId;
		this.bizType = bizType;
		this.mListener = mListener;
		this.model = model;
	}

	@Override
	public JSONObject call() throws Exception {
		JSONObject result = VideoPushManager.getInstance().sendVideoInvitation(sendId, reseiveId,
				 provider, bizId, bizType,model);
		// isNull is true for a missing key or a JSON null. optInt gives 0 for a value that is not
		// a number, so a roomId of 0, "0" or "abc" all fail.
		if(result.isNull("roomId")||result.optInt("roomId")==0){
			String message = result.optString("msg");
			throw new OperationFailedException(message);
		}
		return result;
	}

	@Override
	protected void onSuccess(JSONObject t) throws Exception {
		super.onSuccess(t);
		if (mListener != null) {
			mListener.onSuccess(t);
		}
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
		if (mListener != null) {
			mListener.onException(e);
		}
	}

	public interface VideoInvitationListener{
		void onException(Exception e);

		void onSuccess(JSONObject t);
	}
}
