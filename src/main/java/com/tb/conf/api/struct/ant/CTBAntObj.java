package com.tb.conf.api.struct.ant;

import java.util.ArrayList;

/**
 * 标注对象 (stroke). nThisKind: 1 pen, 4 eraser, 5 text (a CTBAntObjText), 6 arrow, 7 laser pen.
 * nColorPen is a Win32 colour, nPenWidth is in twips; an arrow is drawn at ptCur and labelled
 * with szDisplayname. nRemoteCreateIndex is the index the engine gave the stroke, 0 before it has
 * one.
 */
public class CTBAntObj {
	public int nThisKind;
	public int nColorPen;
	public int nPenWidth;
	public int nRemoteCreateIndex;
	public ArrayList<CPointTrack> pointList = new ArrayList<CPointTrack>();
	public CPointTrack ptCur = new CPointTrack(0, 0);
	public String szDisplayname;
}
