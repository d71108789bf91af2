package com.tb.webservice.struct.conf;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 加入会议的返回结果. Besides result and error the XML carries
 * <userSequenceId> (the user's number in the meeting, short range) and <cmdLineJson> (the
 * engine's join command line: a JSON array of objects with meetingId, meetingReallyStartTime and
 * the Base64 meetingTopic, plus whatever the engine needs).
 */
public class JoinConfReturnDTO extends BaseResultDTO {
	private static final long serialVersionUID = 1L;

	private String mszUserSequenceId;
	private String mszCmdLineJson;

	public JoinConfReturnDTO() {
	}

	public JoinConfReturnDTO(int result, String szError) {
		setResult(result);
		setError(szError);
	}

	public String getUserSequenceId() {
		return mszUserSequenceId;
	}

	public String getCmdLineJson() {
		return mszCmdLineJson;
	}

	public JoinConfReturnDTO formatFromXml(String szXml) {
		formatXml(szXml);
		return this;
	}

	@Override
	protected void onXmlElement(String tag, String text) {
		if ("userSequenceId".equals(tag)) {
			mszUserSequenceId = text;
		} else if ("cmdLineJson".equals(tag)) {
			mszCmdLineJson = text;
		} else {
			super.onXmlElement(tag, text);
		}
	}
}
