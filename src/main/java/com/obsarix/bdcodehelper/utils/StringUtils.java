package com.obsarix.bdcodehelper.utils;

/**
 * String checks.
 */
public class StringUtils {

	/**
	 * True for null and for a string of length 0.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * True for null, for a string holding only whitespace and for the text "null", which JSON
	 * values often turn into.
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}
}
