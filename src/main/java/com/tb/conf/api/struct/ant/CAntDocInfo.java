package com.tb.conf.api.struct.ant;

/**
 * 文档信息. byteShareType 0 is a screen share; szName may be a full path.
 */
public class CAntDocInfo {
	public byte byteShareType;
	public int nCurPageId;
	public String szName;
}
