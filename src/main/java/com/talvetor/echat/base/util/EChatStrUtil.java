/*
 * Treats null, blank, and literal null or NULL strings as empty.
 */
package com.talvetor.echat.base.util;

public class EChatStrUtil {

	public static boolean isEmpty(String msg) {
		return msg == null 
				|| "".equals(msg.trim()) 
				|| "null".equals(msg) 
				|| "NULL".equals(msg);
	}
	
}
