package com.obsarix.bdcodehelper.view.wheel;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	
	/** Text items Count */
	int getItemsCount();
	
	/**
	 * Get a wheel item by index.
	 *
	 * @param index the item index
	 * @return the item string
	 */
	String getItem(int index);
    
	/** Item max length */
	int getMaximumLength();
    
}
