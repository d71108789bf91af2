package com.talvetor.echat.video.verticalscreen.whiteboard.docbrowse;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The document browser screen as seen by DocViewManager and PageViewManager: a document list and
 * a page list that replace each other, a title and a delete button.
 */
public interface IView {

	/** 文档列表容器 */
	ViewGroup getDocView();

	/** 页面列表容器 */
	ViewGroup getPageView();

	/** 删除按钮 */
	ImageView getIvDelete();

	/** 标题 */
	TextView getCurrentPageTitle();

	/** 记录当前打开文档的模块类型 */
	void setModuleType(int moduleType);

	/** 切换到页面列表(true)或文档列表(false)；isWhiteBoard表示打开的是白板 */
	void setIsPageView(boolean isPageView, boolean isWhiteBoard);

	/** 是否处于删除状态（缩略图上显示删除图标） */
	boolean isItemDeleteViewVisible();

	/** 进入(true)或退出(false)删除状态 */
	void changeDelState(boolean isDelState);

	/** 自己是否为主讲人 */
	boolean isPresenter();

	void finishActivity();
}
