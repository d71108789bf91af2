package com.tb.conf.api.struct.ant;

/**
 * 文档或页面的标识. The high 16 bits of a whiteboard's pageId, and of a document's docId, are
 * the creator's uid.
 */
public class CAntThumbnail {
	public int moduleType;
	public int docId;
	public int pageId;

	public CAntThumbnail(int moduleType, int docId, int pageId) {
		this.moduleType = moduleType;
		this.docId = docId;
		this.pageId = pageId;
	}
}
