/*
 * Extends ListView with pull-down refresh and pull-up load-more. In onTouchEvent, finger moves
 * grow the header row's height or the footer content's bottom margin by the distance divided by
 * OFFSET_RADIO. On release, a header taller than its content starts a refresh and a margin over
 * PULL_LOAD_MORE_DELTA starts a load, each reported through IXListViewListener. A Scroller then
 * animates the value back, stepped in computeScroll. The owner calls stopRefresh or stopLoadMore
 * when its data arrives.
 */
package net.fenriza.chengdutkt.ui.appointment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import net.fenriza.chengdutkt.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * The refresh header is always the first list row, so item positions start at 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Shared by header and footer. READY means releasing now triggers the action; LOADING means
     * the listener was called and a stop call must follow.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    // 上拉超过这个距离（px）松手即加载更多
    private static final int PULL_LOAD_MORE_DELTA = 50;
    // 手指移动距离与头部/底部伸出距离之比
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * -1 means no previous touch point, so the next event becomes the start and the first move
     * gives a delta of 0 rather than a jump.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;
    /**
     * The last totalItemCount from onScroll, header and footer rows included; onTouchEvent
     * compares getLastVisiblePosition with it minus one to detect the bottom.
     */
    private int mTotalItemCount;

    // 头部：mHeaderView 的高度就是露出的高度，内容固定 mHeaderViewHeight 高并贴底显示
    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHintView;
    private TextView mHeaderTimeView;
    private ProgressBar mHeaderProgressBar;
    /**
     * The full header content height, 60dp in px, e.g. 120 at density 2. Pulling the header beyond
     * it arms a refresh.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    /**
     * True from the refresh trigger until stopRefresh. While true, the header is held at full
     * height instead of collapsing.
     */
    private boolean mPullRefreshing = false;

    // 底部：xlistview_footer 放在 mFooterView 里，上拉时加大它的 bottomMargin
    private LinearLayout mFooterView;
    private View mFooterContent;
    private TextView mFooterHintView;
    private ProgressBar mFooterProgressBar;
    /**
     * Starts false, so the footer stays hidden and pulling up does nothing until
     * setPullLoadEnable(true) is called.
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    /**
     * Builds the header in code and the footer from xlistview_footer. The header starts at height
     * 0, so it stays hidden until pulled. The view registers itself through
     * super.setOnScrollListener so that the override below cannot replace it.
     */
    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        super.setOnScrollListener(this);
        mHeaderViewHeight = (int) (60 * getResources().getDisplayMetrics().density);

        mHeaderProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgressBar.setVisibility(View.INVISIBLE);
        mHeaderHintView = new TextView(context);
        mHeaderHintView.setTextColor(Color.GRAY);
        mHeaderTimeView = new TextView(context);
        mHeaderTimeView.setTextColor(Color.GRAY);
        mHeaderTimeView.setTextSize(12);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.addView(mHeaderHintView);
        texts.addView(mHeaderTimeView);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderContent.addView(mHeaderProgressBar);
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textsParams.leftMargin = mHeaderViewHeight / 4;
        mHeaderContent.addView(texts, textsParams);
        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.BOTTOM);
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
        // The header is a list row, so it needs AbsListView.LayoutParams; height 0 keeps it
        // hidden.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setHeaderState(STATE_NORMAL);
        addHeaderView(mHeaderView);

        mFooterView = new LinearLayout(context);
        // Inflated with a null parent, so the layout's own root params are dropped in favour of
        // the LinearLayout params added next. getFooterBottomMargin's cast depends on those
        // params.
        mFooterContent = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterHintView = (TextView) mFooterContent.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgressBar = (ProgressBar) mFooterContent.findViewById(R.id.xlistview_footer_progressbar);
        setFooterState(STATE_NORMAL);
        mFooterContent.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，且必须在 setAdapter 之前
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE rather than GONE, so a pull still stretches an empty header, and only
        // mEnablePullRefresh stops the refresh trigger.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterContent.setVisibility(View.GONE);
            mFooterView.setOnClickListener(null);
        } else {
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * Does nothing when no refresh is running. Otherwise the flag is cleared first, so
     * resetHeaderHeight animates the header down to 0.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTimeView.setText(time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * Stores the caller's listener instead of installing it, because the view must stay the
     * installed listener to keep mTotalItemCount current.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private void setHeaderState(int state) {
        mHeaderProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        if (state == STATE_READY) {
            mHeaderHintView.setText("松开刷新数据");
        } else if (state == STATE_LOADING) {
            mHeaderHintView.setText("正在加载...");
        } else {
            mHeaderHintView.setText("下拉刷新");
        }
    }

    private void setFooterState(int state) {
        if (state == STATE_LOADING) {
            mFooterHintView.setVisibility(View.INVISIBLE);
            mFooterProgressBar.setVisibility(View.VISIBLE);
        } else {
            mFooterHintView.setVisibility(View.VISIBLE);
            mFooterProgressBar.setVisibility(View.INVISIBLE);
            mFooterHintView.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Negative heights clamp to 0, so moving up past the top just keeps the header hidden.
        lp.height = Math.max(height, 0);
        mHeaderView.setLayoutParams(lp);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(margin, 0);
        mFooterContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // Adds the scaled finger distance, e.g. a 90px drag at ratio 1.8 grows the header by 50px.
        // The hint state changes only when refresh is enabled and not already running.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list at the top row so the growing header stays in view.
        setSelection(0);
    }

    /**
     * Scrolls the header back: fully hidden, or to its full height while refreshing.
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0) {
            return;
        }
        // While refreshing, a header at or below full height stays where it is; only the part
        // above full height scrolls back.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        mScrollBack = SCROLLBACK_HEADER;
        // Scrolls from the current height by finalHeight minus height, e.g. from 180 to 120 is a
        // delta of -60; computeScroll applies each step.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The READY test uses the unclamped sum, e.g. a margin of 40 plus a 20px drag gives 60,
        // which is over 50, so the footer shows READY.
        int height = getFooterBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Ignores repeat triggers while a load runs, so a tap and a release cannot call onLoadMore
        // twice.
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Header growth takes priority when the header row is first visible and is either
                // already showing or the finger moves down; with the header showing, an upward
                // move shrinks it.
                if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // 在顶部继续下拉
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // 在底部继续上拉
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // Starts a refresh only when none is running and the header is taller than its
                    // content at release, e.g. 130px against 120px. The header then settles at
                    // full height.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // Runs even without a trigger, so a short pull collapses back to 0.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // Loads when the margin exceeds 50px at release, and the margin then springs
                    // back to 0 whether or not loading started.
                    if (mEnablePullLoad && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Each frame applies the next Scroller value and posts another invalidate, until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 下拉刷新、加载更多的回调
     */
    public interface IXListViewListener {
        /**
         * Called once per refresh trigger, and the owner ends it with stopRefresh.
         */
        void onRefresh();

        /**
         * Called from startLoadMore on a pull or a tap. The owner ends it with stopLoadMore, and
         * further triggers are ignored until then.
         */
        void onLoadMore();
    }
}
