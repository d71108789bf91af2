/*
 * Stand-in for cn.jclick.swipelistview.libs.SwipeMenuItem of the swipe-menu list library (not
 * served by Maven Central). Written from the app's calls.
 */
package cn.jclick.swipelistview.libs;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its width in pixels, background and title.
 */
public class SwipeMenuItem {
    private Drawable background;
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;

    /**
     * The context is not kept; the list builds the button views with its own.
     */
    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * In sp.
     */
    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
