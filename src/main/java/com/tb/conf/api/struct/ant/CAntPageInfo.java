package com.tb.conf.api.struct.ant;

/**
 * 页面信息: the page size in twips.
 */
public class CAntPageInfo {
	public int nWidth;
	public int nHeight;
}
