/*
 * Data for one outgoing chat row: text, or an image or voice clip when imagePath or voiceUrl is
 * non-empty, with isShow controlling the row's progress bar.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import android.support.annotation.NonNull;

public class ChatRightText {

    @NonNull
    public  String text;
    public boolean isShow;
    public   String imagePath;
    public   String  voiceTime;
    public   String voiceUrl;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public ChatRightText(String text, boolean isShow, String imagePath, String  voiceTime, String voiceUrl) {
        this.text = text;
        this.isShow = isShow;
        this.imagePath = imagePath;
        this.voiceTime = voiceTime;
        this.voiceUrl = voiceUrl;
    }
}
