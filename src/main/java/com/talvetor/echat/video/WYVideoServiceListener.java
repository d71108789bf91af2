/*
 * Callbacks from the video-room backend: pre-join, own join and leave, room creation, joining and
 * leaving, UI termination, conversation end, and other users joining or leaving, given as
 * CTBUserEx.
 */
package com.talvetor.echat.video;

import android.content.Context;

import com.tb.conf.api.struct.CTBUserEx;

public interface WYVideoServiceListener {

	public boolean onPreJoin();

	public void onSelfJoin(long err, boolean isMute);

	public boolean onRoomCreate(long roomId, String role, String jid);

	public void onUITerminate(long err, String description);
	
	public boolean onRoomJoined(long err, String description, boolean isVoice);
	
	public boolean onRoomLeft(long err, String description, boolean isNeedExit);
	
	public void onSelfLeft(long roomId, boolean isMute);
	
	public void onOverConversation(Context ctx);
	
	public void onUserJoined(CTBUserEx user);
	
	public void onUserLeft(CTBUserEx user);
	
}
