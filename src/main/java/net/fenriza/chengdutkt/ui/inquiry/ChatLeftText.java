/*
 * Holds one chat message's content for display: its text, an image path, a voice url, a doctor
 * photo path and an integer type, all public fields filled by the constructor.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import android.support.annotation.NonNull;

public class ChatLeftText {
    @NonNull
    public String text;
    public String imagePath;
    public String voiceUrl;
    public String doctorPhotoimagePath;
    public int extBizType;

    public ChatLeftText(String text, String imagePath, String voiceUrl, String doctorPhotoimagePath, int extBizType) {
        this.text = text;
        this.imagePath = imagePath;
        this.voiceUrl = voiceUrl;
        this.doctorPhotoimagePath = doctorPhotoimagePath;
        this.extBizType = extBizType;
    }
}
