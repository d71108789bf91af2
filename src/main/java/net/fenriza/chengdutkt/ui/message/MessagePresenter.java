/*
 * Stores the activity, view and Expert given to its constructor in fields; its body declares no
 * methods beyond the constructor.
 */
package net.fenriza.chengdutkt.ui.message;

import android.app.Activity;

import net.fenriza.chengdutkt.net.Expert;

public class MessagePresenter implements MessageContract.Presenter{
    private MessageContract.View view;
    private Activity context;
    private Expert expert;
    public MessagePresenter(Activity context, MessageContract.View view, Expert expert) {
        this.view = view;
        this.context = context;
        this.expert = expert;
    }
}
