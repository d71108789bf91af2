/*
 * Integer codes for the interactive and CDN conference modes.
 */
package com.tb.conf.api.enumeration;

public class ETBCONFERENCEMODE {
	/** 互动模式*/
	public static final int TBCONFERENCEMODE_INTERACT		=0;
	

	/** CDN模式*/
	public static final int TBCONFERENCEMODE_CDN			=1;

}
