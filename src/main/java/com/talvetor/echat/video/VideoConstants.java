package com.talvetor.echat.video;

/**
 * Process-wide call state flags. The call screens set them and VideoUtils.saveLocalMsg clears the
 * three call flags when a call ends.
 */
public class VideoConstants {

	/**
	 * A call screen is open. While true, a new invitation is answered with "onvideo" instead of
	 * opening another screen.
	 */
	public static boolean IS_IN_CALL = false;

	/**
	 * A video call screen has started.
	 */
	public static boolean IS_VIDEO_START = false;

	/**
	 * A voice call screen has started.
	 */
	public static boolean IS_VOICE_START = false;

	/**
	 * The "float window not allowed" dialog was already shown during this call.
	 */
	public static boolean HAS_SHOW_NOT_ALLOW_FLOATWINDOW = false;
}
