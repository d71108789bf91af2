/*
 * Sends a hang-up request for roomId through VideoPushManager on a ProgressRoboAsyncTask and
 * passes the outcome to an optional HangUpListener. call turns a null reply, or a reply whose "f"
 * is false, into OperationFailedException carrying the reply's "msg". The base class then routes
 * the result to onSuccess or onException, and each runs the base behavior before the listener.
 */
package com.talvetor.echat.video;

import android.app.Activity;

import com.talvetor.echat.video.exception.OperationFailedException;
import com.talvetor.echat.video.task.ProgressRoboAsyncTask;

import org.json.JSONObject;

public class HangUpTask extends ProgressRoboAsyncTask<JSONObject> {
	private long roomId;
	private String action;
	private String msg;
	private HangUpListener mListener;
	public HangUpTask(Activity context,long roomId,String action,String msg,HangUpListener mListener) {
		super(context);
		this.msg = msg;
		this.roomId = roomId;
		this.action = action;
		this.mListener = mListener;
	}
	@Override
	public JSONObject call() throws Exception {
		JSONObject jsonResult = VideoPushManager.getInstance().hangUpVideo(roomId,action,msg);
		if(jsonResult==null){
			throw new OperationFailedException("");
		}
		// Because the default is true, a reply without "f" counts as success.
		boolean result = jsonResult.optBoolean("f",true);
		if (result == false) {
			String message = jsonResult.optString("msg");
			throw new OperationFailedException(message);
		}
		return jsonResult;
	}
	
	@Override
	protected void onSuccess(JSONObject t) throws Exception {
		super.onSuccess(t);
		if(mListener != null){
			mListener.onSuccess(t);
		}
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
		if(mListener != null){
			mListener.onException(e);
		}
	}

	public interface HangUpListener{
		void onException(Exception e);

		void onSuccess(JSONObject t);
	}
}
