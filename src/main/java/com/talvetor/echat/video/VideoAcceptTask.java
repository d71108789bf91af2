/*
 * Accepts a call invitation through VideoPushManager.acceptInvitation on a ProgressRoboAsyncTask
 * and reports the reply to an optional VideoAcceptListener. A null reply fails with an empty
 * message, and a reply with "f" false fails with its "msg". A reply missing "f" succeeds. Each
 * callback runs the base class behavior before the listener.
 */
package com.talvetor.echat.video;

import android.app.Activity;

import com.talvetor.echat.video.exception.OperationFailedException;
import com.talvetor.echat.video.task.ProgressRoboAsyncTask;

import org.json.JSONObject;

public class VideoAcceptTask extends ProgressRoboAsyncTask<JSONObject> {

	/**
	 * The "" default is always overwritten by the constructor, even with null.
	 */
	private String sendId = "";
	private String receiveId;
	private String provider;
	private long roomId;
	private String roomInfo;
	private VideoAcceptListener mListener;

	public VideoAcceptTask(Activity context, String sendID, String receiveId,
			String provider, long roomId, String roomInfo,
			VideoAcceptListener mListener) {
		super(context);
		this.sendId = sendID;
		this.receiveId = receiveId;
		this.provider = provider;
		this.roomId = roomId;
		this.roomInfo = roomInfo;
		this.mListener = mListener;
	}

	@Override
	public JSONObject call() throws Exception {
		// The arguments go in a different order than the constructor takes them: sendId,
		// receiveId, roomId, roomInfo, provider.
		JSONObject jsonResult = VideoPushManager.getInstance()
				.acceptInvitation(sendId, receiveId,roomId,roomInfo,provider);
		if (jsonResult == null) {
			throw new OperationFailedException("");
		}
		boolean result = jsonResult.optBoolean("f", true);
		if (result == false) {
			String message = jsonResult.optString("msg");
			throw new OperationFailedException(message);
		}
		return jsonResult;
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

	public interface VideoAcceptListener {
		void onException(Exception e);

		void onSuccess(JSONObject t);
	}
}
