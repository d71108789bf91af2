package renmelio.sdk.interfacekit;

import android.view.ViewGroup;

import renmelio.core.antEx.docBrowse.ThumbnailDisplayOptions;
import renmelio.core.antEx.docBrowse.struct.BaseThumbnailInfo;
import renmelio.sdk.listener.ITBUIDocBrowseThumbnailItemListener;

/**
 * 文档缩略图
 * */
public interface ITBUIDocBrowseModuleKit {
	/**
	 * 显示文档缩略图view
	 * @param _parentView 父view[must non-null]
	 * @param _option 展示效果[must non-null]
	 * @param _listener 监听[must non-null]
	 * @return 操作结果true表示成功，否则失败
	 * */
	boolean showDocumentsView(ViewGroup _parentView, ThumbnailDisplayOptions _option, ITBUIDocBrowseThumbnailItemListener _listener);
	/**
	 * 关闭文档缩略图view
	 * @return 操作结果true表示成功，否则失败
	 * */
	boolean closeDocumentsView();
	/**
	 * 显示指定文档的页缩略图view
	 * @param _parentView 父view[must non-null]
	 * @param _option 展示效果[must non-null]
	 * @param _listener 监听[must non-null]
	 * @param _docID 文档ID
	 * @param _ownerID 拥有者ID
	 * @return 操作结果true表示成功，否则失败
	 * */
	boolean showPagesView(ViewGroup _parentView, ThumbnailDisplayOptions _option, ITBUIDocBrowseThumbnailItemListener _listener, int _docID, int _ownerID);
	/**
	 * 关闭文档页缩略图view
	 * @return 操作结果true表示成功，否则失败
	 * */
	boolean closePagesView();
	/**
	 * 是否可以删除文档
	 * @param _docID 文档ID
	 * @param _ownerID 拥有者ID
	 * */
	boolean canDelDoc(int _docID, int _ownerID);
	/**
	 * 是否可以删除指定白板
	 * @param _docID 文档ID
	 * @param _pageID 页ID
	 * @param _ownerID 拥有者ID
	 * */
	boolean canDelWhiteboard(int _docID, int _pageID, int _ownerID);
	/**
	 * 刷新缩略图
	 * @param _isFu true:刷新文档缩略图 false:刷新页缩略图
	 * */
	void invalidView(boolean _isFu);
	/**
	 * 删除文档
	 * @param _docID 文档ID
	 * @param _ownerID 拥有者ID
	 * @return 操作结果0表示成功，-1需要确认，-2普通失败
	 * */
	int delDocument(int _docID, int _ownerID);
	/**
	 * 删除页
	 * @param _docID 文档ID
	 * @param _pageID 页ID
	 * @param _ownerID 拥有者ID
     * @return 操作结果true表示成功，否则失败
	 * */
	boolean delPage(int _docID, int _pageID, int _ownerID);
	
	/**
	 * 获取资料拥有者数量
	 * */
	int getOwnDocCount();
	/**
	 * 获取白板拥有者数量
	 * */
	int getOwnWBCount();
	/**
	 * 设置同步信息
	 * @param _syncMode 同步类型
	 * 							0	不同步
     *                          1	同步
	 * 							2	仅匹配docID
	 * @param _docID 文档ID
	 * @param _pageID 页ID
	 * @return 操作结果true表示成功，否则失败
	 * */
	boolean setSyncInfo(byte _syncMode, int _docID, int _pageID);
	/**
	 * 获取当前信息
	 * @return 当前页信息
	 * */
	BaseThumbnailInfo getCurrentSyncInfo();
}
