package com.talvetor.echat.video.verticalscreen.whiteboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.talvetor.echat.R;

/**
 * 可收起的工具栏面板。两个子View：内容(id为panelContent)和把手(另一个子View)。点击把手
 * 展开或收起内容；收起时内容为GONE，只留把手。内容沿面板方向(orientation)滑动，滑向把手
 * 所在的另一侧：内容在把手之后时收向右(下)，在把手之前时收向左(上)。
 */
public class Panel extends LinearLayout {

	private static final int ANIMATION_DURATION = 400;

	private View mHandle;
	private View mContent;
	private boolean mIsOpen = true;
	private boolean mIsAnimating = false;
	private Interpolator mInterpolator;
	private OnPanelListener mOnPanelListener;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getId() == R.id.panelContent) {
				mContent = child;
			} else if (mHandle == null) {
				mHandle = child;
			}
		}
		mIsOpen = mContent.getVisibility() == View.VISIBLE;
		mHandle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOpen(!mIsOpen, true);
			}
		});
	}

	public void setInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	public void setOnPanelListener(OnPanelListener onPanelListener) {
		mOnPanelListener = onPanelListener;
	}

	public boolean isOpen() {
		return mIsOpen;
	}

	/**
	 * Opens or closes the content, sliding it when animate is true. Returns false when the panel
	 * is already in that state or still sliding; the listener is told once the change is done.
	 */
	public boolean setOpen(boolean open, boolean animate) {
		if (open == mIsOpen || mIsAnimating) {
			return false;
		}
		mIsOpen = open;
		if (!animate) {
			mContent.setVisibility(open ? View.VISIBLE : View.GONE);
			_notifyListener();
			return true;
		}
		mIsAnimating = true;
		if (open) {
			mContent.setVisibility(View.VISIBLE);
			// The content has a size only after the next layout, so the slide starts then.
			getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					getViewTreeObserver().removeOnPreDrawListener(this);
					_startSlide(true);
					return true;
				}
			});
		} else {
			_startSlide(false);
		}
		return true;
	}

	/**
	 * Moves the whole panel by the content size: in from that offset when opening, out to it when
	 * closing. For a horizontal panel with a 200 px wide content after the handle, opening slides
	 * from +200 px to 0.
	 */
	private void _startSlide(final boolean open) {
		boolean horizontal = getOrientation() == HORIZONTAL;
		int size = horizontal ? mContent.getWidth() : mContent.getHeight();
		int offset = indexOfChild(mContent) > indexOfChild(mHandle) ? size : -size;
		int dx = horizontal ? offset : 0;
		int dy = horizontal ? 0 : offset;
		TranslateAnimation animation = open ? new TranslateAnimation(dx, 0, dy, 0)
				: new TranslateAnimation(0, dx, 0, dy);
		animation.setDuration(ANIMATION_DURATION);
		if (mInterpolator != null) {
			animation.setInterpolator(mInterpolator);
		}
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (!open) {
					mContent.setVisibility(View.GONE);
				}
				mIsAnimating = false;
				_notifyListener();
			}
		});
		startAnimation(animation);
	}

	private void _notifyListener() {
		if (mOnPanelListener == null) {
			return;
		}
		if (mIsOpen) {
			mOnPanelListener.onPanelOpened(this);
		} else {
			mOnPanelListener.onPanelClosed(this);
		}
	}

	public interface OnPanelListener {
		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}
}
