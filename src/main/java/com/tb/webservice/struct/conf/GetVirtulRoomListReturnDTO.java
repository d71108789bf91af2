/*
 * Receives the virtual room list reply; other elements in the XML reach onXmlElement but are
 * ignored, since only result and error are kept.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 虚拟房间列表的返回结果 (result/error only).
 */
public class GetVirtulRoomListReturnDTO extends BaseResultDTO {
	private static final long serialVersionUID = 1L;

	public GetVirtulRoomListReturnDTO() {
	}

	public GetVirtulRoomListReturnDTO(int result, String szError) {
		setResult(result);
		setError(szError);
	}

	public GetVirtulRoomListReturnDTO formatFromXml(String szXml) {
		formatXml(szXml);
		return this;
	}
}
