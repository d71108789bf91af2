/*
 * Shows a text that is cut short while folded and shown whole while unfolded. bindText stores the
 * full string and setUnfold stores the state. Each of these, and each global layout pass, calls
 * refreshString, which rebuilds the shown text from the stored string, the current width and the
 * state.
 */
package net.fenriza.chengdutkt.ui.appointment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 自定义控件：实现可折叠
 */
public class DeployableTextView extends TextView {

    /** textview的宽度 */
    private float width = 0;
    /** 是否展开 */
    private boolean isUnfold = false;
    // 原始字符串
    private String text = "";

    public DeployableTextView(Context context) {
        super(context);
        init();
    }

    public DeployableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeployableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    /**
     * 获取Textview的宽度
     */
    private void init() {
        // A width is only known after layout, so each layout pass stores the current width and
        // cuts the text again.
        ViewTreeObserver obs = getViewTreeObserver();
        obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                width = getWidth();
                refreshString();
            }
        });

    }

    /**
     * 绑定String
     *
     * @param text
     */
    public void bindText(String text) {
        this.text = text;
        refreshString();
    }

    public void setUnfold(boolean unfold) {
        this.isUnfold = unfold;
        refreshString();
    }

    public boolean isUnfold(){
        return this.isUnfold;
    }

    private void refreshString() {
        System.out.println("isUnfold->"+isUnfold);
        // Folded: the loop measures longer and longer prefixes. It stops at the first prefix whose
        // width reaches 8/3 of the view width, then shows that prefix plus "...". With a width of
        // 300 the limit is 800. Before the first layout the width is 0, so the empty prefix
        // already meets the limit and a non-empty text shows just "...". An empty text shows
        // nothing.
        if(!isUnfold) {
            // 折叠时截断到宽度的8/3，超出部分以...代替
            for (int i = 0; i < text.length(); i++) {
                String textNow = text.subSequence(0, i).toString();
                float textWidth = getPaint().measureText(textNow);
                if (width * 8 / 3 <= textWidth) {
                    setText(textNow + "...");
                    return;
                }
            }
            // No prefix shorter than the whole string reached the limit, so the full text is
            // shown.
            setText(text);
        }else setText(text);
    }


}
