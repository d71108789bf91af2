package com.talvetor.echat.video.verticalscreen.whiteboard;

/**
 * Where an easing curve puts its effect: at the start (IN), at the end (OUT) or at both ends
 * (INOUT).
 */
public class EasingType {

	public enum Type {
		IN, OUT, INOUT
	}
}
