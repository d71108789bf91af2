/*
 * Inflates the annotation layout into itself and lets callers look up its content group and Panel
 * by id. When a gesture listener is set, every touch event that reaches the container is fed to a
 * GestureDetector before the normal dispatch to children.
 */
package com.talvetor.echat.video.verticalscreen.whiteboard;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvetor.echat.R;

public class AnnotateContainer extends FrameLayout {

	private GestureDetector mContainerGesture = null;

	public AnnotateContainer(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.gh_base_video_ant_container, this);
	}

	public ViewGroup getAnnotateContent() {
		return (ViewGroup) this.findViewById(R.id.annotate_content);
	}

	public Panel getAnnotatePannel() {
		return (Panel) this.findViewById(R.id.annotate_panel);
	}

	public void setSimpleOnGestureListener(
			GestureDetector.SimpleOnGestureListener simpleOnGestureListener) {
		// Each call builds a new detector, which replaces any listener set earlier.
		mContainerGesture = new GestureDetector(this.getContext(),
				simpleOnGestureListener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector only observes the event. Its result is ignored, so children still receive
		// the same event and may consume it.
		if (mContainerGesture != null) {
			mContainerGesture.onTouchEvent(ev);
		}

		return super.dispatchTouchEvent(ev);
	}
}
