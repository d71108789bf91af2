/*
 * Abstract base for chat messages from a user or group. It holds the sender jid, a group flag, the
 * send time as text and the raw message text, plus mutable display fields: friend name, recipient
 * id, group jid, and delay and validity flags. The media checks compare getMedia() against the
 * CHAT_ constants, and getFriendName falls back to an id derived from the jid.
 */
package com.talvetor.echat.video.notify;

import com.talvetor.echat.video.tool.EChatUtil;

import org.json.JSONException;

/**
 * message from user and group.
 */
public abstract class ChatNotify implements InstantMessage{
	private static final long serialVersionUID = -8881958247548442085L;
	
	public static final String CHAT_TEXT = "text";
	public static final String CHAT_AUDIO="audio";
	public static final String CHAT_IMG="img";
	public static final String CHAT_CASE="case";
	public static final String CHAT_VIDEO="video";
	
	
	private String context;
	
	private final String module= "chat";
	private String date;
	private final String jid;
	private final boolean isFromGroup;
	private String name;
	//接收方信息,群或者个人
	private String id;
	
	private boolean isDelay = false;
	
	public boolean isValid = true;
	
	//群组jid信息在消息中。
	private String groupJid;
	
	public boolean isAudio(){
		// Constant first, so a null media gives false instead of throwing.
		return CHAT_AUDIO.equals(getMedia());
	}
	public boolean isText(){
		return CHAT_TEXT.equals(getMedia());
	}
	public boolean isImage(){
		return CHAT_IMG.equals(getMedia());
	}
	public boolean isCaseShare(){
		return CHAT_CASE.equals(getMedia());
	}
	public boolean isVideo(){
		return CHAT_VIDEO.equals(getMedia());
	}
	/**
	 * keeps the raw context.
	 * @param context
	 * @return
	 */
	public ChatNotify parse(String context)throws JSONException{
		this.context = context;
		return this;
	}
	
	/**
	 * Fixed at 2, so PushManagerImpl's type-60 branch never passes a ChatNotify to
	 * VideoPushManager unless a subclass overrides this.
	 */
	public int getTransferType(){return 2;}
	public ChatNotify(String jid,boolean isFromGroup,long utc){
		// Stored as decimal text, e.g. utc 1234 becomes the string "1234".
		this.date = "" + utc;
		this.jid = jid;
		this.isFromGroup = isFromGroup;
	}
	public String getContext(){return context;}
	public String getModule(){return module;}
	public String getDate(){return date;}
	/**
	 * the jid from Group ? else get uid
	 * @return
	 */
	public String getFromJid(){return jid;}
	
	public boolean isFromGroup(){return isFromGroup;}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public boolean isShowByNotification(){return true;}
	
	/**
	 * set the display name of the friend.
	 * @param name
	 */
	public void setFriendName(String name){this.name = name;}
	
	/**
	 * get the name which display on screen.
	 * @return
	 */
	public String getFriendName(){
		if(this.name != null){
			return this.name;
		}else{
			return getFriendUserId();
		}
	}
	/**
	 * support 'U' + jid
	 * @return
	 */
	public String getFriendUserId(){
		// Picks the group-id or user-id extractor by the group flag; the "" + concatenation yields
		// a String whatever EChatUtil returns.
		return this.isFromGroup()? "" + EChatUtil.getGroupIdByGroupJid(jid):""+ EChatUtil.getUserIdByJidStr(jid);
	}
	
	public String getGroupJid(){return groupJid;}
	public void setGroupJid(String roomId){
		this.groupJid = roomId;
	}
	
	public void setDate(String dateStr) {
		this.date = dateStr;
	}
	public boolean isDelay() {
		return isDelay;
	}
	public void setDelay(boolean isDelay) {
		this.isDelay = isDelay;
	}
	public boolean isValid() {
		return isValid;
	}
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}
	
	
}
