/*
 * Holds one string for a notice row shown by TishiViewProvider2; as a separate class it can be
 * mapped to its own layout.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import android.support.annotation.NonNull;

public class TishiView2 {

    @NonNull
    public String text;


    public TishiView2(String text) {
        this.text = text;
    }
}
