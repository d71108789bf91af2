/*
 * Holds one subscribable video stream: uid, channel and device type are fixed at construction, and
 * only the subscription flag can change afterwards.
 */
package com.tb.conf.api.struct.video;

/**
 * 可订阅的视频: a user's channel, its device type and whether it is subscribed.
 */
public class MultiVideoInfo {
	private short mUid;
	private int mnChannelId;
	private byte mbyDevType;
	private boolean mbSubscribe;

	public MultiVideoInfo(short uid, int nChannelId, byte byDevType, boolean bSubscribe) {
		mUid = uid;
		mnChannelId = nChannelId;
		mbyDevType = byDevType;
		mbSubscribe = bSubscribe;
	}

	public short getUid() {
		return mUid;
	}

	public int getChannelId() {
		return mnChannelId;
	}

	public byte getDevType() {
		return mbyDevType;
	}

	public boolean isSubscribe() {
		return mbSubscribe;
	}

	/**
	 * The only mutator; it changes no other field.
	 */
	public void setSubscribe(boolean bSubscribe) {
		mbSubscribe = bSubscribe;
	}
}
