/*
 * Holds one string for a time row in the inquiry list, shown by TimeTextViewProvider.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import android.support.annotation.NonNull;

public class TimeText {

    @NonNull
    public String text;

    public TimeText(String text) {
        this.text = text;
    }
}
