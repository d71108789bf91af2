/*
 * Maps animation progress from 0 to 1 onto a bouncing curve. out() rises through four parabolic
 * arcs, in() mirrors it, and inout() plays in() on the first half and out() on the second. An
 * unknown or null type yields 0 for every input.
 */
package com.talvetor.echat.video.verticalscreen.whiteboard;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {

	private EasingType.Type type;

	public BounceInterpolator(EasingType.Type type) {
		this.type = type;
	}

	@Override
	public float getInterpolation(float input) {

		if (type == EasingType.Type.IN) {
			return in(input);
		} else if (type == EasingType.Type.OUT) {
			return out(input);
		} else if (type == EasingType.Type.INOUT) {
			return inout(input);
		}

		return 0;
	}

	/**
	 * Each arc is 7.5625 times (t - c) squared plus an offset. At t = 1 the last arc gives 7.5625
	 * times (0.125 / 2.75) squared + 0.984375 = 1.
	 */
	private float out(float t) {
		if (t < (1 / 2.75)) {
			return 7.5625f * t * t;
		} else if (t < (2 / 2.75)) {
			t -= (1.5 / 2.75);
			return 7.5625f * t * t + 0.75f;
		} else if (t < (2.5 / 2.75)) {
			t -= (2.25 / 2.75);
			return 7.5625f * t * t + 0.9375f;
		} else {
			t -= (2.625 / 2.75);
			return 7.5625f * t * t + 0.984375f;
		}
	}

	private float in(float t) {
		return 1 - out(1 - t);
	}

	private float inout(float t) {
		return t < 0.5f ? (in(t * 2) * .5f) : (out(t * 2 - 1) * .5f + .5f);
	}
}
