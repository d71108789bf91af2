/*
 * Module-level annotation callbacks. Unlike ITBAntDocListener, page add and delete return nothing
 * here, and document or page count changes arrive as one event without ids.
 */
package com.tb.conf.api.listener;

import com.tb.conf.api.struct.ant.CAntBgPicInfo;

/**
 * 标注模块事件回调 (pages, backgrounds, app-share annotation state).
 */
public interface ITBAntModuleListener {
	boolean TbAntSink_OnAntBgPicAdd(CAntBgPicInfo info, String pszFilePath);

	// 文档或页数变化
	boolean TbAntSink_OnAntDocOrPageCountChange();

	void TbAntSink_OnAntPageAdd(int module, int docId, int pageId);

	void TbAntSink_OnAntPageDel(int module, int docId, int pageId);

	boolean TbAntSink_OnAsAntStatusChanged(boolean bAntStatus);

	boolean TbAntSink_OnAsAntASContentPartialHiding();

	/**
	 * Gives the background picture count and the current page together.
	 */
	void TbAntSink_OnDocInfoChanged_CurIndex(int nBgPicCount, int nCurPage);
}
