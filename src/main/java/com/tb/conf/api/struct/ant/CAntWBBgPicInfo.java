package com.tb.conf.api.struct.ant;

import android.graphics.Rect;

/**
 * 白板背景图片信息: its key, the local file, where it sits on the page (twips) and when it was added.
 */
public class CAntWBBgPicInfo {
	public int nModule;
	public int nDocId;
	public int nPageId;
	public String picKey;
	public String filePath;
	public Rect rcPos = new Rect();
	public long lPicTickCount;
}
