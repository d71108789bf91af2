package com.tb.webservice.struct.conf;

import com.tb.webservice.struct.yl.BaseDTO;

/**
 * 会议日志上报的请求参数, sent to the report service's "execution" operation: the api key, the request
 * number and the JSON option.
 */
public class LogRecordDTO extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private String mszKey;
	private int mnRequestNo;
	private String mszOption;

	public LogRecordDTO(String webServiceUrl, String key, int requestNo) {
		super(webServiceUrl);
		mszKey = key;
		mnRequestNo = requestNo;
	}

	public String getKey() {
		return mszKey;
	}

	public int getRequestNo() {
		return mnRequestNo;
	}

	public String getOption() {
		return mszOption;
	}

	public void setOption(String option) {
		mszOption = option;
	}
}
