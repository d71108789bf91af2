/*
 * Stand-in for cn.jclick.swipelistview.libs.SwipeMenu of the swipe-menu list library (not served
 * by Maven Central). Written from the app's calls.
 */
package cn.jclick.swipelistview.libs;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown when a row of one view type is swiped to the left.
 */
public class SwipeMenu {
    private final int mViewType;
    private final List<SwipeMenuItem> mRightItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(int viewType) {
        mViewType = viewType;
    }

    /**
     * The adapter's view type of the rows this menu belongs to.
     */
    public int getViewType() {
        return mViewType;
    }

    public void addRightMenuItem(SwipeMenuItem item) {
        mRightItems.add(item);
    }

    public List<SwipeMenuItem> getRightMenuItems() {
        return mRightItems;
    }
}
