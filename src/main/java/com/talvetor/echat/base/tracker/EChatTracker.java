/*
 * Reports connection, login and error milestones as broadcast intents that carry a short event
 * code and, for finish and error events, a JSON message built by toMessage. One lazily created
 * instance is shared. init must be given a context before events are sent, or they are dropped.
 */
package com.talvetor.echat.base.tracker;

import android.content.Context;
import android.content.Intent;

import com.talvetor.echat.base.util.EChatStrUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EChatTracker {
	
	private static final String URL = "ECHAT";
	private Context context;
	private static EChatTracker tracker = null;
	
    /**
     * The check outside the lock skips locking once the instance exists. The second check inside
     * the lock stops two racing threads from each creating one.
     */
    public static EChatTracker getInstance() {
    	if(tracker == null){
    	  	synchronized (EChatTracker.class) {
    	  	 if(tracker == null) {
     		   tracker = new EChatTracker();
    	  	 }
    		}
    	}
        return tracker;
    }
    
	public void init(Context context) {
		this.context = context;
	}
	
	public void startConnect() {
		sendEChatPoint("ec_sc", null);
	}

	public void connectFinish(boolean result, String msg) {
		sendEChatPoint("ec_cf", toMessage(result, msg));
	}
	
	public void startLogin() {
		sendEChatPoint("ec_sl", null);
	}
	
	public void loginFinish(boolean result) {
		sendEChatPoint("ec_lf", toMessage(result, null));
	}
	
	public void loginFinish(boolean result, String msg) {
		sendEChatPoint("ec_lf", toMessage(result, msg));
	}

	public void reportException(String msg) {
		sendEChatPoint("ec_exception", toMessage(false, msg));
	}
	
	public synchronized void sendEChatPoint(String clickCode, String msg) {
		try {
			Intent intent = new Intent("com.talvetor.guahao.action.CLICK_TRACK");
			intent.putExtra("url", URL);
			intent.putExtra("clickCode", clickCode);
			intent.putExtra("private_Msg", msg);
			// An event sent before init is silently discarded rather than failing.
			if (context != null) {
				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String toMessage(boolean result, String msg) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			
			json.put("result", result);
			// Blank, "null" or "NULL" messages are left out, so loginFinish(true) yields
			// {"result":true}.
			if (!EChatStrUtil.isEmpty(msg)) {
				json.put("message", msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
