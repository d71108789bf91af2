package com.obsarix.bdcodehelper.view.wheel;

/**
 * Wheel scrolling listener interface.
 * <p>
 * The onScrollingStarted() method is called when wheel starts scrolling
 * The onScrollingFinished() method is called when wheel ends scrolling
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
