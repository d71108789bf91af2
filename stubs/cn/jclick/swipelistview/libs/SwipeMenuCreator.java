/*
 * Stand-in for cn.jclick.swipelistview.libs.SwipeMenuCreator of the swipe-menu list library (not
 * served by Maven Central). Written from the app's calls.
 */
package cn.jclick.swipelistview.libs;

/**
 * Fills the menu of a row when the row is first built; menu.getViewType() tells which kind of
 * row it is. A menu left empty makes the row not swipeable.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
