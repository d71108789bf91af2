package com.talvetor.echat.video.base;

/**
 * Reads typed extras by key, falling back to a default value.
 */
public interface IExtraBinder {

	/**
	 * @param key extra key
	 * @param isOptional whether a missing key gives defaultVal (true) or null (false)
	 * @param defaultVal default value, whose type also picks how the extra is read
	 */
	<T> T bindExtra(String key, Boolean isOptional, T defaultVal);
}
