/*
 * Callbacks for documents, pages and page backgrounds being added or removed, each returning a
 * boolean. Pages are addressed by module type, document id and page id, and backgrounds by a
 * CAntBgPicInfo, with its file path on add.
 */
package com.tb.conf.api.listener;

import com.tb.conf.api.struct.ant.CAntBgPicInfo;

/**
 * 文档事件回调.
 */
public interface ITBAntDocListener {
	boolean TbAntSink_OnAntDocAdd(int nModuleType, int nDocId);

	boolean TbAntSink_OnAntDocDel(int nModuleType, int nDocId);

	boolean TbAntSink_OnAntPageAdd(int nModuleType, int nDocId, int nPageId);

	boolean TbAntSink_OnAntPageDel(int nModuleType, int nDocId, int nPageId);

	boolean TbAntSink_OnAntBgPicAdd(CAntBgPicInfo info, String picPath);

	boolean TbAntSink_OnAntBgPicDel(CAntBgPicInfo info);

	boolean TbAntSink_OnDocInfoChanged_CurPage(int nModuleType, int nDocId, int nOldPageId, int nNewPageId);
}
