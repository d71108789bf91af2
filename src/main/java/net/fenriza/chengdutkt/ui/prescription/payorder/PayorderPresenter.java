/*
 * Presenter for the payment screen that holds the view, the activity used as context and the
 * Expert given to it by PayorderModule, which passes the same activity as both context and view.
 */
package net.fenriza.chengdutkt.ui.prescription.payorder;

import android.app.Activity;

import dagger.Module;

import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

@Module
public class PayorderPresenter implements PayorderContract.Presenter {
    PayorderContract.View view;
    Activity context;
    Expert expert;

    public PayorderPresenter(Activity context, PayorderContract.View view, Expert expert) {
        this.view = view;
        this.context = context;
        this.expert = expert;
    }

    @Override
    public void pay(String prePayId, String payWay) throws JSONException {
    }
}
