package com.talvetor.echat.video.verticalscreen;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talvetor.echat.video.tool.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the video tiles of the remote users and of the local camera. VideoViewController sets
 * mVideoSplitType from the user count: 1 only the local view, 2 the remote view filling the
 * container with the local view small in the top right corner, 3 a 2x2 grid, 4 a 3x3 grid. Remote
 * tiles come first, the local tile last. A full-screen tile or the small-window mode shows a
 * single tile instead; the other tiles are then GONE.
 */
public class UserViewsContainer extends ViewGroup {

	/**
	 * The local tile has no conference uid of its own.
	 */
	private static final short LOCAL_UID = -1;

	public int mVideoSplitType = 1;

	private ArrayList<UserView> mUserViewList = new ArrayList<UserView>();
	private UserView mLocalVideoView = null;
	private View mFullScreenView = null;
	private boolean mIsSmallWindowShow = false;
	private TipListener mTipListener = null;

	public UserViewsContainer(Context context) {
		super(context);
	}

	public void setTipListener(TipListener listener) {
		mTipListener = listener;
	}

	/**
	 * Remote tiles are inserted before the local tile, so the local tile stays last and is drawn
	 * on top of the others in split type 2.
	 */
	public UserView addUserView(short uid, String displayName, UserView.GestureCallback callback) {
		UserView view = new UserView(getContext(), uid, displayName, callback);
		mUserViewList.add(view);
		addView(view, mLocalVideoView == null ? -1 : indexOfChild(mLocalVideoView));
		_updateShownViews();
		return view;
	}

	public void removeUserView(short uid) {
		UserView view = findVideoByUid(uid);
		if (view == null) {
			return;
		}
		mUserViewList.remove(view);
		removeView(view);
		if (view == mFullScreenView) {
			mFullScreenView = null;
		}
		_updateShownViews();
	}

	/**
	 * Remote tiles only; null when the uid has none.
	 */
	public UserView findVideoByUid(short uid) {
		for (UserView view : mUserViewList) {
			if (view.getUid() == uid) {
				return view;
			}
		}
		return null;
	}

	/**
	 * Number of remote tiles, so a one-to-one call gives 1.
	 */
	public int getViewCount() {
		return mUserViewList.size();
	}

	public ArrayList<UserView> getUserViewList() {
		return mUserViewList;
	}

	/**
	 * Returns the existing local tile, or adds one on the first call. The tiles are laid out
	 * again either way, since the split type may have changed since the last layout.
	 */
	public UserView addLocalVideoView(UserView.GestureCallback callback) {
		if (mLocalVideoView == null) {
			mLocalVideoView = new UserView(getContext(), LOCAL_UID, null, callback);
			addView(mLocalVideoView);
		}
		_updateShownViews();
		return mLocalVideoView;
	}

	public UserView getLocalVideoView() {
		return mLocalVideoView;
	}

	public void setHeadPic(short uid, String url) {
		UserView view = findVideoByUid(uid);
		if (view != null) {
			view.setHeadPic(url);
		}
	}

	/**
	 * 双击：全屏显示v(true)或恢复分屏(false)
	 */
	public void OnDoubleTap(View v, boolean bFullscreen) {
		mFullScreenView = bFullscreen ? v : null;
		_updateShownViews();
	}

	public View getFullScreenView() {
		return mFullScreenView;
	}

	public boolean isFullScreenShow() {
		return mFullScreenView != null;
	}

	public void clearFullScreenView() {
		mFullScreenView = null;
		_updateShownViews();
	}

	/**
	 * 小窗模式：只显示第一个远端视频，没有远端视频时显示本地视频
	 */
	public void changeToSmallWindowShow(boolean isShow) {
		mIsSmallWindowShow = isShow;
		_updateShownViews();
	}

	public boolean isSmallWindowShow() {
		return mIsSmallWindowShow;
	}

	/**
	 * Drops every tile and returns to the initial state for the next call.
	 */
	public void clearRes() {
		removeAllViews();
		mUserViewList.clear();
		mLocalVideoView = null;
		mFullScreenView = null;
		mIsSmallWindowShow = false;
		mVideoSplitType = 1;
	}

	/**
	 * A tap on a part not covered by a tile asks for the buttons to be shown.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && mTipListener != null) {
			mTipListener.tip();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		List<UserView> shown = _getShownViews();
		for (int i = 0; i < shown.size(); i++) {
			Rect rect = _getTileRect(shown, i, width, height);
			shown.get(i).measure(MeasureSpec.makeMeasureSpec(rect.width(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(rect.height(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		List<UserView> shown = _getShownViews();
		for (int i = 0; i < shown.size(); i++) {
			Rect rect = _getTileRect(shown, i, r - l, b - t);
			shown.get(i).layout(rect.left, rect.top, rect.right, rect.bottom);
		}
	}

	/**
	 * The tiles to show, in drawing order: the full-screen tile alone, in small-window mode the
	 * first remote tile (or the local one without remote tiles), otherwise all remote tiles and
	 * then the local tile.
	 */
	private List<UserView> _getShownViews() {
		List<UserView> shown = new ArrayList<UserView>();
		if (mFullScreenView != null) {
			shown.add((UserView) mFullScreenView);
		} else if (mIsSmallWindowShow) {
			if (!mUserViewList.isEmpty()) {
				shown.add(mUserViewList.get(0));
			} else if (mLocalVideoView != null) {
				shown.add(mLocalVideoView);
			}
		} else {
			shown.addAll(mUserViewList);
			if (mLocalVideoView != null) {
				shown.add(mLocalVideoView);
			}
		}
		return shown;
	}

	private void _updateShownViews() {
		List<UserView> shown = _getShownViews();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setVisibility(shown.contains(child) ? View.VISIBLE : View.GONE);
		}
		requestLayout();
	}

	/**
	 * Rect of the index-th shown tile in a width x height container. A single tile fills it. In
	 * split type 2 the first tile fills it and the second is a quarter-size picture 10dp from the
	 * top right corner. Otherwise tiles fill a grid row by row, two columns for types up to 3 and
	 * three for type 4: e.g. three tiles in 1080x1920 are 540x960 each, the third at (0, 960).
	 */
	private Rect _getTileRect(List<UserView> shown, int index, int width, int height) {
		int count = shown.size();
		if (count == 1 || (mVideoSplitType == 2 && count == 2 && index == 0)) {
			return new Rect(0, 0, width, height);
		}
		if (mVideoSplitType == 2 && count == 2) {
			int margin = DisplayUtil.dip2px(getContext(), 10);
			return new Rect(width - width / 4 - margin, margin, width - margin, margin + height / 4);
		}
		int columns = mVideoSplitType == 4 ? 3 : 2;
		int rows = (count + columns - 1) / columns;
		int tileWidth = width / columns;
		int tileHeight = height / rows;
		int left = (index % columns) * tileWidth;
		int top = (index / columns) * tileHeight;
		return new Rect(left, top, left + tileWidth, top + tileHeight);
	}

	public interface TipListener {
		void tip();
	}
}
