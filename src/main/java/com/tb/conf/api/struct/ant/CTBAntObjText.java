package com.tb.conf.api.struct.ant;

import android.graphics.Rect;

/**
 * 文字标注: the text and the rectangle it is laid out in. The engine hands every stroke out as
 * this type; for other kinds the text fields stay empty.
 */
public class CTBAntObjText extends CTBAntObj {
	public String szText = "";
	public Rect rcTextRect = new Rect();
}
