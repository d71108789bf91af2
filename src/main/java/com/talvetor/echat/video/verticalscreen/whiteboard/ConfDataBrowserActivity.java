/*
 * Hosts the conference SDK's document browser. It builds a title bar and two stacked containers in
 * code, then hands the document container to the SDK's doc-browse kit together with
 * DocViewManager. The activity passes itself as the IView to both managers, which lets them reach
 * its views and state. mIsPageView records which list is shown and decides which SDK view is
 * closed on back and on destroy. mIsDelState and mModuleType together decide whether items show
 * delete icons, and every switch between the lists resets delete mode.
 */
package com.talvetor.echat.video.verticalscreen.whiteboard;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetor.echat.R;
import com.talvetor.echat.video.tool.DisplayUtil;
import com.talvetor.echat.video.verticalscreen.whiteboard.docbrowse.DocViewManager;
import com.talvetor.echat.video.verticalscreen.whiteboard.docbrowse.IView;
import com.talvetor.echat.video.verticalscreen.whiteboard.docbrowse.PageViewManager;

import renmelio.core.antEx.docBrowse.ThumbnailDisplayOptions;
import renmelio.sdk.RENMELIO;
import renmelio.sdk.interfacekit.ITBUIDocBrowseModuleKit;

/**
 * 会议资料浏览：先显示文档列表，点击文档后显示其页面列表，点击页面则同步到该页并关闭。
 * 删除按钮切换删除状态，删除状态下可删除自己共享的文档或白板页。返回键从页面列表回到文档列表。
 */
public class ConfDataBrowserActivity extends Activity implements IView, View.OnClickListener {

	/**
	 * The open browser, so the float window service can close it when the call ends.
	 */
	public static ConfDataBrowserActivity instance = null;

	/**
	 * Fixed title of the document list, set again by _showDocuments each time that list is shown.
	 */
	private static final String TITLE_DOCUMENTS = "资料列表";

	private TextView mTvTitle;
	private ImageView mIvDelete;
	private FrameLayout mDocView;
	private FrameLayout mPageView;

	/**
	 * A single builder shared with DocViewManager; _showDocuments builds fresh display options
	 * from it on each call.
	 */
	private ThumbnailDisplayOptions.Builder mBuilder;
	private DocViewManager mDocViewManager;

	private boolean mIsPageView = false;
	private boolean mIsDelState = false;
	/**
	 * Set by the managers through IView; isItemDeleteViewVisible treats 2 as the whiteboard page
	 * list.
	 */
	private int mModuleType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// The content has to exist before _showDocuments runs, because that method uses mPageView,
		// mDocView, mIvDelete and mTvTitle.
		setContentView(_createContentView());

		mBuilder = new ThumbnailDisplayOptions.Builder();
		PageViewManager pageViewManager = new PageViewManager(this);
		// Both managers get this activity as their IView, and the doc manager also gets the page
		// manager.
		mDocViewManager = new DocViewManager(this, mBuilder, pageViewManager);
		_showDocuments();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ITBUIDocBrowseModuleKit docBrowse = RENMELIO.getInstance().getDocBrowseModuleKit();
		// Closes whichever SDK list is open at this point, going by mIsPageView.
		if (mIsPageView) {
			docBrowse.closePagesView();
		} else {
			docBrowse.closeDocumentsView();
		}
		// The static reference is cleared only while it still points to this activity, so
		// destroying an older browser does not clear a newer one.
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * In the page list, back returns to the document list; otherwise it closes the browser.
	 */
	@Override
	public void onBackPressed() {
		if (mIsPageView) {
			// The SDK page view is closed before the document list is shown again in the same
			// activity.
			RENMELIO.getInstance().getDocBrowseModuleKit().closePagesView();
			_showDocuments();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mIvDelete) {
			// Toggles delete mode; the only other view with this listener is the back text, which
			// acts like the back key.
			changeDelState(!mIsDelState);
		} else {
			onBackPressed();
		}
	}

	private void _showDocuments() {
		// Going back to the document list also leaves delete mode and clears the delete icon's
		// selected look.
		setIsPageView(false, false);
		mPageView.setVisibility(View.GONE);
		mDocView.setVisibility(View.VISIBLE);
		mIvDelete.setVisibility(View.VISIBLE);
		mTvTitle.setText(TITLE_DOCUMENTS);
		// The SDK fills mDocView and reports back through mDocViewManager.
		RENMELIO.getInstance().getDocBrowseModuleKit().showDocumentsView(mDocView, mBuilder.build(),
				mDocViewManager);
	}

	/**
	 * Title bar (back, title, delete) above the document and page containers.
	 */
	private View _createContentView() {
		int barHeight = DisplayUtil.dip2px(this, 48);
		int padding = DisplayUtil.dip2px(this, 12);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		RelativeLayout titleBar = new RelativeLayout(this);
		TextView tvBack = new TextView(this);
		tvBack.setText("返回");
		tvBack.setGravity(Gravity.CENTER);
		tvBack.setPadding(padding, 0, padding, 0);
		tvBack.setOnClickListener(this);
		RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleBar.addView(tvBack, backLp);

		mTvTitle = new TextView(this);
		mTvTitle.setTextSize(18);
		mTvTitle.setTextColor(Color.BLACK);
		mTvTitle.setSingleLine(true);
		RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleBar.addView(mTvTitle, titleLp);

		mIvDelete = new ImageView(this);
		mIvDelete.setImageResource(R.drawable.gh_cm_video_delete_doc);
		mIvDelete.setScaleType(ImageView.ScaleType.CENTER);
		mIvDelete.setPadding(padding, 0, padding, 0);
		mIvDelete.setOnClickListener(this);
		RelativeLayout.LayoutParams deleteLp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		deleteLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleBar.addView(mIvDelete, deleteLp);
		root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

		FrameLayout content = new FrameLayout(this);
		mDocView = new FrameLayout(this);
		mPageView = new FrameLayout(this);
		// The page container is added last, so it lies on top of the document container;
		// _showDocuments hides it.
		content.addView(mDocView);
		content.addView(mPageView);
		// A height of 0 with weight 1 gives the containers all the height left below the 48dp bar.
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	@Override
	public ViewGroup getDocView() {
		return mDocView;
	}

	@Override
	public ViewGroup getPageView() {
		return mPageView;
	}

	@Override
	public ImageView getIvDelete() {
		return mIvDelete;
	}

	@Override
	public TextView getCurrentPageTitle() {
		return mTvTitle;
	}

	@Override
	public void setModuleType(int moduleType) {
		mModuleType = moduleType;
	}

	/**
	 * Switching lists always leaves the delete state.
	 */
	@Override
	public void setIsPageView(boolean isPageView, boolean isWhiteBoard) {
		mIsPageView = isPageView;
		mIsDelState = false;
		// The delete icon's selected state shows delete mode, so it is reset along with the flag.
		mIvDelete.setSelected(false);
	}

	/**
	 * Of the page lists only whiteboard pages (module 2) can be deleted.
	 */
	@Override
	public boolean isItemDeleteViewVisible() {
		// Worked cases: outside delete mode the result is false. In delete mode the document list
		// gives true, a page list with module 2 gives true, and a page list with any other module
		// gives false.
		return mIsDelState && (!mIsPageView || mModuleType == 2);
	}

	/**
	 * The thumbnails of the shown list are bound again so their delete icons follow the state.
	 */
	@Override
	public void changeDelState(boolean isDelState) {
		mIsDelState = isDelState;
		mIvDelete.setSelected(isDelState);
		// The SDK is told which list is shown, so it rebinds that list's thumbnails.
		RENMELIO.getInstance().getDocBrowseModuleKit().invalidView(mIsPageView);
	}

	/**
	 * The SDK gives the app no presenter query. Only the sharer can change a whiteboard, so the
	 * user who shared a whiteboard counts as presenting it.
	 */
	@Override
	public boolean isPresenter() {
		return RENMELIO.getInstance().getDocBrowseModuleKit().getOwnWBCount() > 0;
	}

	@Override
	public void finishActivity() {
		// Called by the managers through IView; finish leads to onDestroy, which closes whichever
		// SDK list is open.
		finish();
	}
}
