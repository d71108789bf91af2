/*
 * Centered dialog whose content view and theme come from the caller; the window size changes only
 * for a positive width or height.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 问诊页的居中对话框：内容为传入的 layout，使用传入的样式。
 * width/height 为 0 时按内容大小显示，否则按给定像素。
 */
public class InquiryDialog1 extends Dialog {

    public InquiryDialog1(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // A value of 0 or less leaves that window attribute as it was; for example width 600 and
        // height 0 gives a 600px-wide window with its height unchanged.
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }
        window.setAttributes(params);
    }
}
