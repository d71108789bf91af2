/*
 * Builds a split-screen layout whose window list starts with nWndCount blank window properties.
 */
package com.tb.conf.api.struct.video;

import java.util.ArrayList;

/**
 * 视频分屏属性: one window property per split.
 */
public class ScreenProperty {
	public ArrayList<VideoWndProperty> listWndProperty = new ArrayList<VideoWndProperty>();

	public ScreenProperty(int nWndCount) {
		// Zero or negative counts leave the list empty.
		for (int i = 0; i < nWndCount; i++) {
			listWndProperty.add(new VideoWndProperty());
		}
	}
}
