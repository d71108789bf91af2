package com.obsarix.bdcodehelper.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.obsarix.bdcodehelper.view.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel picker. It shows visibleItems rows of the adapter's item views with the current
 * item in the middle band, scrolls by drag and fling, and snaps to the nearest item when it
 * stops. Rows beyond the ends of the data are filled with the adapter's empty item.
 * <p>
 * The position is kept as currentItem plus scrollingOffset, the pixel shift of the content
 * (positive when it moves down). Whenever the shift passes half an item, currentItem moves and
 * the changing listeners hear of it, so they follow the wheel while it turns.
 */
public class WheelView extends View {
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int SNAP_DURATION = 300;
	private static final int[] DEFAULT_SHADOWS = new int[]{0xFF111111, 0x00AAAAAA, 0x00AAAAAA};

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private int itemHeight = 0;
	private int scrollingOffset = 0;

	private boolean drawShadows = true;
	private int[] shadowColors = DEFAULT_SHADOWS;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;
	private Drawable centerDrawable;

	/** Detached container the item views are measured, laid out and drawn in. */
	private LinearLayout itemsLayout;
	private int firstItem;
	private int builtCurrentItem = -1;
	private final List<View> recycledItems = new LinkedList<View>();
	private final List<View> recycledEmptyItems = new LinkedList<View>();

	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private int lastScrollY;
	private boolean isScrollingPerformed;
	private boolean isTouching;
	private boolean isJustifying;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateItems(false);
		}

		@Override
		public void onInvalidated() {
			invalidateItems(true);
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				isJustifying = false;
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				onTap(e.getY());
				return true;
			}
		});
	}

	/**
	 * Replaces the data. The current item is kept when the new data still has it, else it goes
	 * back to the first item without notifying the changing listeners.
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		invalidateItems(true);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Jumps to index, stopping any scroll. Indexes outside the data are ignored.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (index < 0 || index >= count) {
			return;
		}
		scroller.forceFinished(true);
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void setDrawShadows(boolean drawShadows) {
		this.drawShadows = drawShadows;
		invalidate();
	}

	/**
	 * Shadow gradient from the outer edge (start) over middle to the centre band (end).
	 */
	public void setShadowColor(int start, int middle, int end) {
		shadowColors = new int[]{start, middle, end};
		topShadow = null;
		bottomShadow = null;
		invalidate();
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	/**
	 * Drawable resource painted over the centre band, the selection marker.
	 */
	public void setWheelForeground(int resource) {
		centerDrawable = getContext().getResources().getDrawable(resource);
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void changeCurrentItem(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private void invalidateItems(boolean clearCaches) {
		if (clearCaches) {
			recycledItems.clear();
			recycledEmptyItems.clear();
			if (itemsLayout != null) {
				itemsLayout.removeAllViews();
			}
			scrollingOffset = 0;
		}
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
			scrollingOffset = 0;
		}
		builtCurrentItem = -1;
		requestLayout();
		invalidate();
	}

	// ---------------------------------------------------------------- items

	/**
	 * Fills itemsLayout with the rows around the current item: the visible ones plus one spare at
	 * each end, which scrolling brings in before the next rebuild.
	 */
	private void buildItems() {
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
		}
		for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
			View child = itemsLayout.getChildAt(i);
			int index = firstItem + i;
			if (index >= 0 && index < getItemsCount()) {
				recycledItems.add(child);
			} else {
				recycledEmptyItems.add(child);
			}
		}
		itemsLayout.removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int half = visibleItems / 2 + 1;
		firstItem = currentItem - half;
		int count = getItemsCount();
		for (int index = firstItem; index <= currentItem + half; index++) {
			View view;
			if (index >= 0 && index < count) {
				view = viewAdapter.getItem(index, takeFirst(recycledItems), itemsLayout);
			} else {
				view = viewAdapter.getEmptyItem(takeFirst(recycledEmptyItems), itemsLayout);
			}
			if (view != null) {
				itemsLayout.addView(view);
			}
		}
		builtCurrentItem = currentItem;
	}

	private static View takeFirst(List<View> views) {
		return views.isEmpty() ? null : views.remove(0);
	}

	private void layoutItems(int width) {
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
		if (itemsLayout.getChildCount() > 0) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}
	}

	private int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		// Before any item is measured the view height is shared out evenly.
		return Math.max(1, getHeight() / Math.max(1, visibleItems));
	}

	// ---------------------------------------------------------------- size and drawing

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		buildItems();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int padding = getPaddingLeft() + getPaddingRight();
		itemsLayout.measure(widthMode == MeasureSpec.UNSPECIFIED
						? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
						: MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - padding), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		if (itemsLayout.getChildCount() > 0) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}
		int width = itemsLayout.getMeasuredWidth() + padding;
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		width = Math.max(width, getSuggestedMinimumWidth());
		height = Math.max(height, getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (itemsLayout == null) {
			buildItems();
		}
		layoutItems(right - left - getPaddingLeft() - getPaddingRight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() > 0) {
			if (itemsLayout == null || builtCurrentItem != currentItem) {
				buildItems();
				layoutItems(getWidth() - getPaddingLeft() - getPaddingRight());
			}
			drawItems(canvas);
		}
		if (centerDrawable != null) {
			int h = getItemHeight();
			int center = getHeight() / 2;
			centerDrawable.setBounds(0, center - h / 2, getWidth(), center + h / 2);
			centerDrawable.draw(canvas);
		}
		if (drawShadows) {
			drawShadows(canvas);
		}
	}

	private void drawItems(Canvas canvas) {
		int h = getItemHeight();
		// Puts the centre of the current row at the view's centre, shifted by the scroll offset.
		int top = (currentItem - firstItem) * h + h / 2 - getHeight() / 2;
		canvas.save();
		canvas.translate(getPaddingLeft(), -top + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
	}

	private void drawShadows(Canvas canvas) {
		if (topShadow == null) {
			topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
			bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
		}
		int band = (getHeight() - getItemHeight()) / 2;
		topShadow.setBounds(0, 0, getWidth(), band);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - band, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	// ---------------------------------------------------------------- scrolling

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			isTouching = true;
			isJustifying = false;
			scroller.forceFinished(true);
			// Keeps a surrounding scroll container from taking over the drag.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		gestureDetector.onTouchEvent(event);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			isTouching = false;
			// Without a fling or tap animation running, snap to the nearest item now.
			if (scroller.isFinished() && isScrollingPerformed) {
				justify();
			}
		}
		return true;
	}

	private void onTap(float y) {
		int h = getItemHeight();
		float fromCenter = y - getHeight() / 2f - scrollingOffset;
		int index = currentItem + Math.round(fromCenter / h);
		if (index < 0 || index >= getItemsCount()) {
			return;
		}
		for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
			listener.onItemClicked(this, index);
		}
		// The tapped item turns to the centre and becomes current on the way.
		int distance = (currentItem - index) * h - scrollingOffset;
		if (distance != 0) {
			startScrolling();
			animateScroll(distance);
		}
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			isJustifying = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
	}

	/**
	 * Moves the content by delta pixels (down when positive). The wheel stops at its first and
	 * last items; a fling that reaches an end is stopped there.
	 */
	private void doScroll(int delta) {
		int h = getItemHeight();
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// y is the content position under the centre line: item i sits at i * h.
		int y = currentItem * h - scrollingOffset - delta;
		int maxY = (count - 1) * h;
		if (y < 0 || y > maxY) {
			y = y < 0 ? 0 : maxY;
			if (!isJustifying) {
				scroller.forceFinished(true);
			}
		}
		int index = (y + h / 2) / h;
		scrollingOffset = index * h - y;
		changeCurrentItem(index);
		invalidate();
	}

	private void animateScroll(int distance) {
		isJustifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, SNAP_DURATION);
		invalidate();
	}

	/**
	 * Snaps to the item under the centre line.
	 */
	private void justify() {
		if (scrollingOffset != 0) {
			animateScroll(-scrollingOffset);
		} else {
			finishScrolling();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			invalidate();
		} else if (isScrollingPerformed && !isTouching) {
			if (isJustifying) {
				finishScrolling();
			} else {
				justify();
			}
		}
	}
}
