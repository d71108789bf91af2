package com.talvetor.echat.video.verticalscreen;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.talvetor.echat.R;
import com.talvetor.echat.video.tool.DisplayUtil;
import com.talvetor.echat.video.tool.ImageDecoratorUtils;
import com.talvetor.echat.video.tool.ThumbnailUtils;

/**
 * One user's video tile. The video module binds its video view into this layout; the default
 * picture (the user's head picture) covers it while there is no video, and the display name sits
 * at the bottom. Taps and double taps go to the GestureCallback.
 */
public class UserView extends FrameLayout {

	private short mUid;
	private ImageView mDefaultView;
	private TextView mNameView;
	private GestureDetector mGestureDetector;

	public UserView(Context context, short uid, String displayName, final GestureCallback callback) {
		super(context);
		mUid = uid;
		setBackgroundColor(Color.BLACK);

		mDefaultView = new ImageView(context);
		mDefaultView.setImageResource(R.drawable.gh_cm_doct_pic);
		int size = DisplayUtil.dip2px(context, 60);
		addView(mDefaultView, new LayoutParams(size, size, Gravity.CENTER));

		mNameView = new TextView(context);
		mNameView.setText(displayName);
		mNameView.setTextColor(Color.WHITE);
		mNameView.setSingleLine(true);
		mNameView.setVisibility(View.GONE);
		addView(mNameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Needed so the detector gets the rest of the gesture.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return callback != null && callback.onSingleTapConfirmed(e, UserView.this);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return callback != null && callback.onDoubleTap(e, UserView.this);
			}
		});
	}

	public short getUid() {
		return mUid;
	}

	/**
	 * The default picture and name are brought in front of the video view that the video module
	 * added after them.
	 */
	public void showDefault() {
		mDefaultView.setVisibility(View.VISIBLE);
		mDefaultView.bringToFront();
		mNameView.bringToFront();
	}

	public void hideDefault() {
		mDefaultView.setVisibility(View.GONE);
	}

	public void showDisplayName() {
		mNameView.setVisibility(View.VISIBLE);
		mNameView.bringToFront();
	}

	public void hideDisplayName() {
		mNameView.setVisibility(View.GONE);
	}

	/**
	 * Loads the user's head picture into the default picture.
	 */
	public void setHeadPic(String url) {
		ImageLoader.getInstance(getContext()).displayImage(
				ThumbnailUtils.getThumbnailUrlForHeadImage(url), mDefaultView,
				ImageDecoratorUtils.getHeadPictureDecorator(getContext()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	public interface GestureCallback {
		boolean onDoubleTap(MotionEvent e, View v);

		boolean onSingleTapConfirmed(MotionEvent e, View v);
	}
}
