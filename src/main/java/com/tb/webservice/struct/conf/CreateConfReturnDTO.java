package com.tb.webservice.struct.conf;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 创建会议的返回结果. Besides result and error the XML carries <meetingId>, the id of the new
 * meeting.
 */
public class CreateConfReturnDTO extends BaseResultDTO {
	private static final long serialVersionUID = 1L;

	public String meetingId;

	public CreateConfReturnDTO() {
	}

	public CreateConfReturnDTO(int result, String szError) {
		setResult(result);
		setError(szError);
	}

	public CreateConfReturnDTO formatFromXml(String szXml) {
		formatXml(szXml);
		return this;
	}

	@Override
	protected void onXmlElement(String tag, String text) {
		if ("meetingId".equals(tag)) {
			meetingId = text;
		} else {
			super.onXmlElement(tag, text);
		}
	}
}
