package com.tb.webservice.api;

import com.tb.webservice.base.BaseResultDTO;

/**
 * webservice异步调用的结果回调, called on the main thread by AsyncBaseCallWS.
 */
public interface ITbWebListener {
	// 调用之前
	void onWSPreExecute();

	// 返回码为0
	void onWSPostExecuteSuc(BaseResultDTO result);

	// 返回码非0
	void onWSPostExecuteFail(BaseResultDTO result);
}
