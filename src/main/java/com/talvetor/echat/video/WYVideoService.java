/*
 * Contract for a video-room backend: initialise with credentials, then create, pre-join, join,
 * exit or close rooms. It also switches mode, speaker and mute, and registers a
 * WYVideoServiceListener for events.
 */
package com.talvetor.echat.video;

import android.content.Context;

public interface WYVideoService {

	public abstract int init(Context context, String user, String pass);

	public abstract int createRoom(String roomId, String otherParty);

	public abstract int preJoinRoom(String roomId);

	public abstract int joinRoom(String roomId) throws Exception;

	public abstract int exitRoom();

	public abstract int closeRoom();

	public abstract void changeMode(String mode);
	
	public abstract void setListener(WYVideoServiceListener listener);
	
	public abstract void changeSpeakerModel(boolean isSpeakerModel);
	
	public abstract void changeMuteModel(boolean isMuteModel);

}
