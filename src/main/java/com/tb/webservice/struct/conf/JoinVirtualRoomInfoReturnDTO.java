/*
 * Receives the join-virtual-room reply XML.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 加入虚拟房间的返回结果 (result/error only).
 */
public class JoinVirtualRoomInfoReturnDTO extends BaseResultDTO {
	private static final long serialVersionUID = 1L;

	public JoinVirtualRoomInfoReturnDTO() {
	}

	public JoinVirtualRoomInfoReturnDTO(int result, String szError) {
		setResult(result);
		setError(szError);
	}

	/**
	 * A missing result element leaves result at its default 0, which reads as success.
	 */
	public JoinVirtualRoomInfoReturnDTO formatFromXml(String szXml) {
		formatXml(szXml);
		return this;
	}
}
