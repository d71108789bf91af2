/*
 * Wraps a PopupWindow for subclasses, which supply the content through setContentView and react to
 * it in onViewCreate, onShow and onDismiss. A show call goes through _preShow, which applies the
 * background, size and touch flags and measures the content. It then calls onShow with the anchor
 * and marks the window as shown until the dismiss listener runs. setContentView must be called
 * before any show call, and setBackgroundDrawable and setViewTouchable take effect on the next
 * show.
 */
package com.talvetor.echat.video.verticalscreen.whiteboard;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BasePopupWindows {

    /**
     * {@link Context}.
     */
    protected Context mcontext;
 
    /**
     * {@link PopupWindow}.
     */
    protected PopupWindow mwndPop;
 
	/**
	 * root view.
	 */
	protected View mviewRoot;

	/**
	 * background drawable.
	 */
	protected Drawable mdrawbleBackground = null;

	/**
	 * wether the popupwindow showing.
	 */
	private boolean mbIsShow = false;

	/**
	 * interceptTouch
	 */
	private boolean mbTouchable = true; 
	
	private Logger LOG = LoggerFactory.getLogger(BasePopupWindows.class);
 
    /**
     * Constructor.
     *
     * @param context Context
     */
    public BasePopupWindows(Context context) {
    	mcontext = context;
        mwndPop = new PopupWindow(context);

		// An ACTION_OUTSIDE touch dismisses the popup and consumes the event; every other touch
		// passes through to the content.
		mwndPop.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mwndPop.dismiss();

					return true;
				}

				return false;
			}
		});

		// mbIsShow is cleared only in a dismiss listener. A listener passed to
		// setOnDismissListener is called after the flag is cleared and onDismiss runs.
		mwndPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mbIsShow = false;
				BasePopupWindows.this.onDismiss();
			}
        });
    }
 
    public abstract void onShow(View anchor);
    
    public abstract void onDismiss();

    public abstract void onViewCreate(View parentView);
    
    /**
	 * 
	 * showWnd
	 * 
	 */
	public void showWnd(View anchor) { 
		// The defaults are wrap-content size and no outside-touch flag.
		showWnd(anchor, false);
	}

	/**
	 * showWnd
	 * 
	 * @param anchor
	 *            anchor.
	 * @param isOutside
	 *            outsideTouchable.
	 */
	public void showWnd(View anchor, boolean isOutside) { 
		showWnd(anchor, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, isOutside);
	}

	/**
	 * showWnd
	 * 
	 * @param anchor
	 *            anchor.
	 * @param width
	 *            PopupWindow's width.
	 * @param height
	 *            PopupWindow's height.
	 */
	public void showWnd(View anchor, int width, int height) {
		showWnd(anchor, width, height, false);
	}

	/**
	 * showWnd.
	 * 
	 * @param anchor
	 *            anchor.
	 * @param width
	 *            PopupWindow's width.
	 * @param height
	 *            PopupWindow's height.
	 * @param isOutside
	 *            outsideTouchable.
	 */
	public void showWnd(View anchor, int width, int height, boolean isOutside) {
		// mbIsShow is set only after onShow returns, so during onShow isShow still reports the
		// earlier state.
		_preShow(width, height, isOutside);
		
		onShow(anchor);
		
		mbIsShow = true;
	}

	/**
	 * dismissWindow.
	 */
	public void dismiss() {
		// Dismissal goes through PopupWindow, whose dismiss listener then clears mbIsShow and
		// calls onDismiss.
		if (mwndPop != null) {
			mwndPop.dismiss();
		}
	}

	public boolean isShow() {
		return mbIsShow;
	}

	/**
	 * setContentView.
	 * 
	 * @param root
	 *            content view.
	 */
	public void setContentView(View root) {
		mviewRoot = root; 
		mwndPop.setContentView(root);
		
		onViewCreate(root);
	}

	/**
	 * setContentView.
	 * 
	 * @param layoutResID
	 *            resID.
	 */
	public void setContentView(int layoutResID) {
		LayoutInflater inflator = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(inflator.inflate(layoutResID, null));
	}

	/**
	 * setOnDismissListener.
	 * 
	 * @param listener
	 *            listener.
	 */
	public void setOnDismissListener(final PopupWindow.OnDismissListener listener) {
		// Replaces the constructor's listener with a wrapper that keeps the same flag and
		// onDismiss handling; a null listener is skipped.
		mwndPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mbIsShow = false;
				BasePopupWindows.this.onDismiss();
				if (listener != null) {
					listener.onDismiss();
				}
			}
		});
	}

	/**
	 * setBackgroundDrawable.
	 * 
	 */
	public void setBackgroundDrawable(Drawable background) {
		mdrawbleBackground = background;
	}

	/**
	 * getContentView.
	 * 
	 * @return View root view
	 */
	public View getContentView() {
		return mviewRoot;
	}
	
	public int getPopWidth(){
		// Requires content to be set. The value is the one measured in _preShow, so read it after
		// a show call.
		return mwndPop.getContentView().getMeasuredWidth();
	}
	
	public int getPopHeight(){
		return mwndPop.getContentView().getMeasuredHeight();
	}

	/**
	 * Only stored here; it is applied to the PopupWindow in the next _preShow.
	 */
	public void setViewTouchable(boolean btouchable) {
		mbTouchable = btouchable;
	}

	// ********************************************************************
	/**
	 * 弹出框显示之前的变量设置
	 */
	public void _preShow(int width, int height, boolean isOutside) {
		// Enforces the call order: content first, then show.
		if (mviewRoot == null) {
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		}
		// With no background set, an empty BitmapDrawable is installed so the window still has a
		// background drawable.
		if (mdrawbleBackground == null) {
			// use default background
			mwndPop.setBackgroundDrawable(new BitmapDrawable(
					mcontext.getResources()));
		} else {
			mwndPop.setBackgroundDrawable(mdrawbleBackground);
		}

		mwndPop.update();
		mwndPop.setWidth(width);
		mwndPop.setHeight(height);
		mwndPop.setTouchable(mbTouchable);
		// Focus is always off, so the popup does not take key input from the window behind it.
		mwndPop.setFocusable(false);
		mwndPop.setOutsideTouchable(isOutside);
		// The content is set again so that the measurement below applies to mviewRoot.
		mwndPop.setContentView(mviewRoot);
		try {
			// Measuring with unspecified constraints lets the content report its natural size for
			// getPopWidth and getPopHeight. A failure is only logged at debug level, and showing
			// continues.
			mwndPop.getContentView().measure(
					View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		} catch (Exception e) {
			LOG.debug("BasePopupWindows ,_preShow , "
							+ e.toString());
		}
	}
}
