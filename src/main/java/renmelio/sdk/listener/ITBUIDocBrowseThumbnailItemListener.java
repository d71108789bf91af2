package renmelio.sdk.listener;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Supplies the item views for the thumbnail list, which is a RecyclerView. It is passed to
 * showDocumentsView and showPagesView, where it must be non-null. After creating and binding a
 * holder, the other callbacks fill in its document name, current-page mark, document info and
 * image URL with size. onEmpty is called when there are no documents.
 */
public interface ITBUIDocBrowseThumbnailItemListener {
	/**
	 * 创建Item的ViewHolder
	 * @param _parent 父对象
	 * @param _viewType 类型
	 * @return ViewHolder
	 * */
	RecyclerView.ViewHolder ThumbnailItem_onCreateViewHolder(ViewGroup _parent, int _viewType);
	
	/**
	 * 绑定指定Item的ViewHolder的基本信息 文档名称、页码
	 * @param _holder 目标ViewHolder
	 * @param _position 目标位置
	 * */
	void ThumbnailItem_onBindViewHolder(final RecyclerView.ViewHolder _holder, int _position);
	/**
	 * 没有文档的空视图处理
	 * */
	void ThumbnailItem_onEmpty();
	/**
	 * 文档名称显示
	 * @param _holder 目标ViewHolder
	 * @param _docName 文档名称
	 * */
	void ThumbnailItem_docName(RecyclerView.ViewHolder _holder, String _docName);
	/**
	 * 当前页标注
	 * @param _holder 目标ViewHolder
	 * @param _enable 是否是当前页
	 * */
	void ThumbnailItem_docCurPage(RecyclerView.ViewHolder _holder, boolean _enable);
	/**
	 * 创建Item的DocInfo
	 * @param _holder 目标ViewHolder
	 * @param _ownerID 拥在者ID
	 * @param _docID 文档ID
	 * @param _pageIndex 页索引
	 * */
	void ThumbnailItem_DocInfo(RecyclerView.ViewHolder _holder, int _ownerID, int _docID, int _pageIndex);
	/**
	 * 根据ItemView的图片URL加载异步获取的页图片
	 * @param _holder 目标ViewHolder
	 * @param _imgURL 图片URL
	 * @param _imgWidth 图片宽度
	 * @param _imgHeight 图片高度
	 * */
	void ThumbnailItem_ImageURL(RecyclerView.ViewHolder _holder, String _imgURL, int _imgWidth, int _imgHeight);
	/**
	 * 缩略图滚动监听
	 * */
	void ThumbnailView_ScrollListener(int firstVisiblePosition, int lastVisiblePosition, int scrollState);
}
