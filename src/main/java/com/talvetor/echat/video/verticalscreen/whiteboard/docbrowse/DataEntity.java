package com.talvetor.echat.video.verticalscreen.whiteboard.docbrowse;

/**
 * Identifies one thumbnail item (a document or one of its pages); kept in the item view's tag.
 */
public class DataEntity {

	/**
	 * Module of the document: 2 whiteboard, 3 desktop sharing, others office documents.
	 */
	public byte moduleType;

	public int docID;

	/**
	 * Set for page items only.
	 */
	public int pageId;
}
