/*
 * Stacks its children vertically as squares whose side equals the container width, and spreads the
 * leftover height as equal gaps above, between and below them. The third child is inset by 10
 * pixels on every side.
 */
package com.talvetor.echat.video.verticalscreen.whiteboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AnnotateToolbarItemsContainer extends FrameLayout {

	public AnnotateToolbarItemsContainer(Context context) {
		super(context);

	}

	public AnnotateToolbarItemsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnnotateToolbarItemsContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The parent pass runs first, and each child is then repositioned here, which overrides
		// FrameLayout's placement.
		super.onLayout(changed, l, t, r, b);
		int count = getChildCount();
		int width = r - l;
		int height = b -t;
		final int nChildHeight = width;

		// Example: width 60, height 300 and three children give gaps of (300 - 180) / 4 = 30. The
		// children span 30 to 90 and 120 to 180, and the inset third child spans 220 to 260, with
		// left 10 and right 50.
		int nMarginTop = (height - count*nChildHeight) / (count + 1);
		// Place children
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int nMarginLeftRight = 0;
			if (i != 2) {
				child.layout(nMarginLeftRight, nChildHeight * i + (i + 1)
						* nMarginTop, width, (nChildHeight + nMarginTop)
						* (i + 1));
			} else {
				nMarginLeftRight = 10;
				child.layout(nMarginLeftRight, nChildHeight * i + (i + 1)
						* nMarginTop + nMarginLeftRight, width
						- nMarginLeftRight, (nChildHeight + nMarginTop)
						* (i + 1) - nMarginLeftRight);
			}

		}
	}

}
