/*
 * Stand-in for cn.jclick.swipelistview.libs.SwipeMenuListView of the swipe-menu list library (not
 * served by Maven Central). Written from the app's calls.
 */
package cn.jclick.swipelistview.libs;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows slide left under the finger to uncover a menu of buttons on their right.
 * A row released more than half open opens fully, otherwise it closes. A touch anywhere else
 * closes an open row and does nothing more. A tap on a button goes to the
 * OnMenuItemClickListener; the row then closes unless the listener returns true.
 * <p>
 * The adapter set on the list is wrapped: each row becomes a MenuRow holding the adapter's view
 * and the menu the SwipeMenuCreator made for the row's view type.
 */
public class SwipeMenuListView extends ListView {
    private static final int MODE_NONE = 0;
    private static final int MODE_SWIPE = 1;
    private static final int MODE_BLOCK = 2;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;

    private float mDownX;
    private float mDownY;
    private int mMode = MODE_NONE;
    private MenuRow mTouchRow;
    private int mStartOffset;
    private MenuRow mOpenRow;

    public interface OnMenuItemClickListener {
        /**
         * @param position    adapter position of the row
         * @param isRightMenu true for the buttons on the right, the only side this list has
         * @return true to keep the row open
         */
        boolean onMenuItemClick(int position, boolean isRightMenu, SwipeMenu menu, SwipeMenuItem item);
    }

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mMode = MODE_NONE;
            mTouchRow = rowAt((int) ev.getX(), (int) ev.getY());
            mStartOffset = mTouchRow == null ? 0 : mTouchRow.offset;
            // A touch outside the open row's buttons only closes it.
            if (mOpenRow != null && (mOpenRow != mTouchRow || ev.getX() < mOpenRow.getWidth() - mOpenRow.offset)) {
                mOpenRow.smoothScrollTo(0);
                mOpenRow = null;
                mMode = MODE_BLOCK;
                return true;
            }
        }
        if (mMode == MODE_BLOCK) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mMode = MODE_NONE;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mMode == MODE_NONE && isHorizontalDrag(ev)) {
            mMode = MODE_SWIPE;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mMode == MODE_NONE && action == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
            mMode = MODE_SWIPE;
            // The list stops treating the gesture as a press or a vertical scroll.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (mMode != MODE_SWIPE) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            mTouchRow.setOffset(mStartOffset + (int) (mDownX - ev.getX()));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mTouchRow.offset > mTouchRow.menuWidth() / 2) {
                mTouchRow.smoothScrollTo(mTouchRow.menuWidth());
                mOpenRow = mTouchRow;
            } else {
                mTouchRow.smoothScrollTo(0);
            }
            mMode = MODE_NONE;
        }
        return true;
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        return mTouchRow != null && mTouchRow.menuWidth() > 0 && dx > mTouchSlop && dx > dy;
    }

    private MenuRow rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    // ---------------------------------------------------------------- rows

    /**
     * A row: the adapter's view, and the menu buttons laid out just right of it. Opening the row
     * shifts both left by offset pixels.
     */
    private class MenuRow extends ViewGroup {
        final SwipeMenu menu;
        final LinearLayout menuLayout;
        View contentView;
        int position;
        int offset;
        private final Scroller scroller;

        MenuRow(Context context, View contentView, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            this.contentView = contentView;
            scroller = new Scroller(context);
            menuLayout = new LinearLayout(context);
            menuLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (final SwipeMenuItem item : menu.getRightMenuItems()) {
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                button.setBackgroundDrawable(item.getBackground());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean keepOpen = mOnMenuItemClickListener != null
                                && mOnMenuItemClickListener.onMenuItemClick(position, true, MenuRow.this.menu, item);
                        if (!keepOpen) {
                            smoothScrollTo(0);
                            if (mOpenRow == MenuRow.this) {
                                mOpenRow = null;
                            }
                        }
                    }
                });
                menuLayout.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(contentView);
            addView(menuLayout);
        }

        void setContentView(View view) {
            if (view != contentView) {
                removeView(contentView);
                contentView = view;
                addView(contentView, 0);
            }
        }

        int menuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getRightMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        void setOffset(int offset) {
            this.offset = Math.max(0, Math.min(offset, menuWidth()));
            // Only the children move; the row keeps its size, so the list need not lay out again.
            placeChildren(getWidth(), getHeight());
            invalidate();
        }

        void smoothScrollTo(int target) {
            scroller.startScroll(offset, 0, target - offset, 0, 250);
            invalidate();
        }

        @Override
        public void computeScroll() {
            if (scroller.computeScrollOffset()) {
                setOffset(scroller.getCurrX());
                invalidate();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            LayoutParams lp = contentView.getLayoutParams();
            contentView.measure(widthMeasureSpec, getChildMeasureSpec(heightMeasureSpec, 0,
                    lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? contentView.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
            int height = contentView.getMeasuredHeight();
            menuLayout.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            placeChildren(r - l, b - t);
        }

        private void placeChildren(int width, int height) {
            contentView.layout(-offset, 0, width - offset, height);
            menuLayout.layout(width - offset, 0, width - offset + menuLayout.getMeasuredWidth(), height);
        }
    }

    /**
     * Wraps the caller's adapter; everything but the row views is passed through.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                row.setContentView(mAdapter.getView(position, row.contentView, parent));
                // A recycled row comes back closed, unless it is the open one still on screen.
                if (row == mOpenRow) {
                    mOpenRow = null;
                }
                row.scroller.forceFinished(true);
                row.setOffset(0);
            } else {
                SwipeMenu menu = new SwipeMenu(mAdapter.getItemViewType(position));
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new MenuRow(getContext(), mAdapter.getView(position, null, parent), menu);
                row.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
