/*
 * Generic envelope holding a header, a typed business object, its string form and two timestamps.
 * toJSON writes only the header and strData, leaving out the typed data and both timestamps, so
 * strData must be set for the payload to appear in the JSON.
 */
package com.talvetor.echat.ss.common.protocol;

import com.talvetor.echat.base.Header;
import com.talvetor.echat.ss.common.protocol.biz.IBizDO;

import org.json.JSONException;
import org.json.JSONObject;

public class Message<T extends IBizDO> {
	/* 报文头 */
	protected Header header;
	/* 业务数据 */
	protected T data;
	/* 业务数据字符串 */
	protected String strData;
	/* 消息创建时间 */
	protected long ts = 0L;
	/* 消息投递时间 */
	protected long currTs = 0L;
	
	public long getTs() {
		return ts;
	}
	
	public long getCurrTs() {
		return currTs;
	}
	
	public void setTs(long _ts) {
		ts = _ts;
	}
	
	public void setCurrTs(long _currTs) {
		currTs = _currTs;
	}
	
	public Class<?> getDataClass() {
		// Runtime class of the payload, or null when no payload has been set.
		return data == null ? null : data.getClass();
	}
	
	public Header getHeader() {
		return header;
	}
	
	public void setHeader(Header header) {
		this.header = header;
	}
	
	public T getData() {
		return data;
	}
	
	public String getStrData() {
		return strData;
	}
	
	public void setData(T data) {
		this.data = data;
	}
	
	public void setStrData(String strData) {
		this.strData = strData;
	}
	
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		// In org.json, put with a null value removes the key, so an unset header or strData is
		// absent from the output rather than written as null.
		json.put("header", this.header);
		json.put("strData", this.strData);
		return json;
	}
	
	public String toJSONString() {
		JSONObject json = null;
		try {
			json = this.toJSON();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
