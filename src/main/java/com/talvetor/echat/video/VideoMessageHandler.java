/*
 * Turns incoming chat responses into protocol messages and handles them on the main thread, either
 * unpacking an offline batch or passing the message straight to the push manager. handleMessage
 * copies the id, type and string payload into a protocol Message. handlerMessage posts it to a
 * Handler on the main Looper, which calls processMessage. Offline batches are split into items:
 * items typed 7000–7999 go to VideoPushManager, and all other items are wrapped again and given to
 * the push manager. isVideoPushMsg is a separate range check that callers can use before handing a
 * response in.
 */
package com.talvetor.echat.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talvetor.echat.base.Header;
import com.talvetor.echat.base.log.EchatLogger;
import com.talvetor.echat.base.log.EchatLoggerFactory;
import com.talvetor.echat.client.EChatResponse;
import com.talvetor.echat.video.impl.IPushManager;
import com.talvetor.echat.video.impl.PushManagerImpl;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoMessageHandler {

	private static final EchatLogger log = EchatLoggerFactory.getLogger(VideoMessageHandler.class);
	
	private Context context;
	
	/**
	 * This is the same singleton that the constructor initialises with the context, so it is ready
	 * before any message is posted.
	 */
	private IPushManager mPushManager = PushManagerImpl.get();
	
	/**
	 * The 'what' code for posted messages; the main-thread handler ignores any other code.
	 */
	private final static int VIDEO_MSG = 1;
	
	/**视频消息处理类，Handler注入主Looper**/
	private Handler videoHandler = new Handler(Looper.getMainLooper()){
		    // Runs on the main thread because the Handler is bound to the main Looper; the cast
		    // relies on handlerMessage setting obj to a protocol Message.
		    public void handleMessage(android.os.Message msg) {
		        switch (msg.what) {
		            case VIDEO_MSG:
		            	processMessage((com.talvetor.echat.ss.common.protocol.Message<?>)msg.obj);
		                break;
		            default:
		                break;
		        }
		    }
	};
	
	public VideoMessageHandler(Context context) {
		this.context = context;
		PushManagerImpl.get().init(context);
	}
	
	public void handleMessage(EChatResponse response) {
		log.i("videoMessageHandler messageType -->" + response.getMsgType());
		log.i("videoMessageHandler data -->" + response.getStrData());
		
		com.talvetor.echat.ss.common.protocol.Message<?> msg = new com.talvetor.echat.ss.common.protocol.Message<>();
		Header header = new Header();
		// These are narrowing casts: the id is truncated to int and the type to short, so a type
		// such as 7100 survives but a value above 32767 would wrap.
		header.setMessageId((int)response.getMessageId());
		header.setMessageType((short)response.getMsgType());
		msg.setHeader(header);
		msg.setStrData(response.getStrData());
		handlerMessage(msg);
	}
	
	public void handlerMessage(com.talvetor.echat.ss.common.protocol.Message<?> message) {
		Message msg = new Message();
        msg.what = VIDEO_MSG;
        msg.obj = message;
        // Only queues the message, so the caller returns before processMessage runs on the main
        // thread.
        videoHandler.sendMessage(msg);//利用handler异步发送消息
	}

	public boolean isVideoPushMsg(EChatResponse response){
		if(response!=null){
			int msgType = response.getMsgType();
			// The lower bound is inclusive and the upper bound exclusive, so 7000 and 7999 pass
			// and 8000 fails; a null response also returns false.
			if (msgType >= 7000 && msgType < 8000) {
				return true;
			}
		}
		return false;
	}

	public void processMessage(com.talvetor.echat.ss.common.protocol.Message<?> message) {
		// Parsing or dispatch failures are printed and swallowed here, so a bad payload does not
		// escape the main-thread handler.
		try {
			if (checkOffineSysMessage(message)) {
				getOffinePushMessage(message);
			}else {
				mPushManager.onRecive(message);
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The payload must be a JSON object with a "list" array. If "list" is missing, getJSONArray
	 * throws and processMessage drops the whole batch.
	 */
	private void getOffinePushMessage(com.talvetor.echat.ss.common.protocol.Message<?> message) throws Exception{
		//处理离线消息
		JSONObject obj = new JSONObject(message.getStrData());
		JSONArray arr = obj.getJSONArray("list");
		for (int i = 0; i < arr.length(); i++) {
			JSONObject object = arr.getJSONObject(i);
			int type = object.optInt("type", 0);
			boolean b;
			// VideoPushManager returns true on every path, so items in the video range are never
			// re-sent below. Only items outside the range, including those with no "type" (read as
			// 0), reach the fallback.
			if(type>=7000&&type<8000){
				b=VideoPushManager.getInstance().dispatchOffineMeaasge(context,type,object);
			}else{
				b=false;
			}

			if(!b){
				com.talvetor.echat.ss.common.protocol.Message<?> jsonMsg = new com.talvetor.echat.ss.common.protocol.Message<>();
				Header head = new Header();
				head.setMessageType((short)type);
				jsonMsg.setHeader(head);
				// getString throws when an item has no "json", which ends the loop and skips the
				// items after it.
				jsonMsg.setStrData(object.getString("json"));
				mPushManager.onRecive(jsonMsg);
			}
		}
	}
	
	/**判断当前回调的消息是否是离线消息---离线消息的感应类型为9006*/
	private boolean checkOffineSysMessage(com.talvetor.echat.ss.common.protocol.Message<?> message){
		return message.getHeader().getMessageType().shortValue() == 9006;
	}
	
	
}
