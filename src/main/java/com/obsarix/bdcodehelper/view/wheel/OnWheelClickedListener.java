package com.obsarix.bdcodehelper.view.wheel;

/**
 * Wheel clicked listener interface.
 * <p>
 * The onItemClicked() method is called whenever a wheel item is clicked
 * New Wheel position becomes current
 * and onChanged() notification is fired
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * 
	 * @param wheel
	 *            the wheel view
	 * @param itemIndex
	 *            the item index
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
