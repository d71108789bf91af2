package com.talvetor.echat.ss.common.protocol.biz;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页查询业务对象。toJSON() puts the page fields into a fresh json; subclasses call it first and
 * then add their own fields to the same object.
 */
public abstract class AbstractPageResultDO extends AbstractBizDO {

	/* 页码 */
	private int pageNo;
	/* 每页条数 */
	private int pageSize;

	protected JSONObject json;

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		json = new JSONObject();
		json.put("pageNo", pageNo);
		json.put("pageSize", pageSize);
		return json;
	}
}
