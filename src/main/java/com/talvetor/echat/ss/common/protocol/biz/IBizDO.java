package com.talvetor.echat.ss.common.protocol.biz;

import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务数据对象：报文类型及其JSON报文体
 */
public interface IBizDO {

	/**
	 * The message type this object is sent under.
	 */
	MsgType supportMsgType();

	/**
	 * The body that travels as the packet's strData.
	 */
	JSONObject toJSON() throws JSONException;
}
