package com.tb.conf.api.struct.ant;

/**
 * 页面背景图片信息: the page it belongs to, its step and the share type it came from.
 */
public class CAntBgPicInfo {
	public int nModule;
	public int nDocId;
	public int nPageId;
	public byte byteStepId;
	public int nASType;
}
