package com.tb.conf.api.struct;

import android.graphics.Rect;

/**
 * 同步信息: which module, document, page and step is shown, the region shown (in twips) and the
 * rotation. nModuleType 2 is the whiteboard, 3 a shared document.
 */
public class TBSyncInfo {
	public int nModuleType;
	public int nDocId;
	public int nPageId;
	public byte byteStepId;
	public int dRotate;
	public Rect showRegion = new Rect();
}
