/*
 * Holds one string for a notice row shown by TishiViewProvider.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import android.support.annotation.NonNull;

public class TishiView {

    @NonNull
    public String text;

    public TishiView(String text) {
        this.text = text;
    }
}
