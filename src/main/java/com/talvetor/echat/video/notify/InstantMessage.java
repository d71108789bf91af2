package com.talvetor.echat.video.notify;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONException;

/**
 * 推送消息
 */
public interface InstantMessage extends Serializable {

	/**
	 * 推送的模块，context按module解析
	 */
	String getModule();

	/**
	 * The media kind of a chat message, such as "text" or "img".
	 */
	String getMedia();

	/**
	 * Raw text of the push, whose layout depends on the module.
	 */
	String getContext();

	/**
	 * 推送的时间
	 */
	String getDate();

	/**
	 * 推送的内容
	 */
	String getMessage();

	/**
	 * 解析推送的内容
	 */
	InstantMessage parse(String message) throws JSONException;

	/**
	 * 是否显示通知
	 */
	boolean isShowByNotification();

	/**
	 * notification显示的内容
	 */
	String getNotificationContent(Context context);

	/**
	 * Numeric kind of the push: 60 for video messages, 2 for chat messages.
	 */
	int getTransferType();
}
