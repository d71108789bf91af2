/*
 * Callbacks for annotation strokes, clear-screen and whiteboard backgrounds. Strokes are addressed
 * by module, document and page ids; an added stroke comes as a CTBAntObjText, while modify and
 * delete pass a CTBAntObj.
 */
package com.tb.conf.api.listener;

import com.tb.conf.api.struct.ant.CAntWBBgPicInfo;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;

/**
 * 笔迹事件回调.
 */
public interface ITBAntStrokeListener {
	// 清屏
	boolean TbAntSink_OnAntPageClearscreen(int nModule, int nDocId, int nPageId);

	boolean TbAntSink_OnAntStrokeAdd(int nModule, int nDocId, int nPageId, CTBAntObjText stroke);

	boolean TbAntSink_OnAntStrokeModify(int nModule, int nDocId, int nPageId, CTBAntObj stroke);

	boolean TbAntSink_OnAntStrokeDel(int nModule, int nDocId, int nPageId, CTBAntObj stroke);

	/**
	 * Whiteboard backgrounds use CAntWBBgPicInfo, not the CAntBgPicInfo of the document listeners.
	 */
	boolean TbAntSink_OnAntWbBgPicAdd(CAntWBBgPicInfo info);

	boolean TbAntSink_OnAntWbBgPosModify(CAntWBBgPicInfo info);

	boolean TbAntSink_OnAntWbBgPicDel(CAntWBBgPicInfo info);
}
