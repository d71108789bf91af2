package com.talvetor.echat.ss.common.protocol.biz;

import com.talvetor.echat.ss.common.item.JID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractBizDO implements IBizDO, Cloneable {

	/**
	 * The toJSON() text. A JSONException is only printed, and then this throws
	 * NullPointerException, as Message.toJSONString does.
	 */
	public String toJSONString() {
		JSONObject json = null;
		try {
			json = this.toJSON();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * A shallow copy: fields are copied, objects they refer to are shared. Subclasses may copy
	 * field by field instead.
	 */
	public AbstractBizDO copy() {
		try {
			return (AbstractBizDO) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen, this class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 消息接收方；不指定接收方的业务对象为null，由子类按其字段覆盖
	 */
	public JID fetchTo() {
		return null;
	}

	/**
	 * 消息发送方；不指定发送方的业务对象为null，由子类按其字段覆盖
	 */
	public JID fetchFrom() {
		return null;
	}
}
