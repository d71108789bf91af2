/*
 * Keeps one static start timestamp and reports milliseconds elapsed since it was set.
 */
package com.tb.conf.api.app;

public class LogTime {
	public static long time = 0;

	public static void initCurrentTime() {
		time = System.currentTimeMillis();
	}
	
	public static long differFromStartTime() {
		return System.currentTimeMillis() - time;
	}
}
