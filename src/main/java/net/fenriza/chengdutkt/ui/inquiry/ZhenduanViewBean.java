/*
 * Carries four strings for one list item: text, text2, extBizId and doctorImg. Only text is marked
 * @NonNull, so the other three may be null.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import android.support.annotation.NonNull;

public class ZhenduanViewBean {

    @NonNull
    public String text;
    public String text2;
    public String extBizId;
    public String doctorImg;



    public ZhenduanViewBean(String text, String text2, String extBizId, String doctorImg) {
        this.text = text;
        this.text2 = text2;
        this.extBizId = extBizId;
        this.doctorImg = doctorImg;
    }
}
