/*
 * Builds the same centered, caller-sized window as InquiryDialog1, then turns off back-key and
 * outside-touch dismissal, so closing it is left to code.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import android.content.Context;
import android.view.View;

/**
 * 医生申请结束问诊时的确认框，患者必须选择同意或拒绝，因此默认不可取消。
 */
public class InquiryDialog2 extends InquiryDialog1 {

    public InquiryDialog2(Context context, int width, int height, View layout, int style) {
        super(context, width, height, layout, style);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
