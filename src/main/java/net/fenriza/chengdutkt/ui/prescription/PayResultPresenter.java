/*
 * Requests a web page URL from Expert, fills in the pending order key, and opens the result in
 * WebViewActivity while finishing the pay-result activity. Failures are passed back through the
 * view's doFail.
 */
package net.fenriza.chengdutkt.ui.prescription;

import android.app.Activity;
import android.content.Intent;

import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.base.WebViewActivity;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.net.WYConstant;

import org.json.JSONException;

public class PayResultPresenter implements PayResultContract.Presenter {

    private PayResultContract.View view;
    private Activity context;
    private Expert expert;

    public PayResultPresenter(Activity context, PayResultContract.View view, Expert expert) {
        this.view = view;
        this.context = context;
        this.expert = expert;
    }

    @Override
    public void getH5Url(int type, String title) throws JSONException {
        expert.getH5Url(type).enqueue(new MyCallback<>(context, new ICallback<H5Url>() {
            @Override
            public void onSuccess(H5Url data) {
                String url = data.getUrl();
                // String.replace throws NullPointerException on a null replacement, so the order
                // key must still be set when the response arrives. Clearing it afterwards stops a
                // later PayResult from fetching again, since that screen checks the key first.
                String finalUrl = url.replace("{orderKey}", WYConstant.WY_ORDER_KEY);
                WYConstant.WY_ORDER_KEY = null;
                Intent intent = WebViewActivity.createIntent(context, finalUrl, title, true);
                context.startActivity(intent);
                context.finish();
            }

            @Override
            public void onException(Throwable tr) {
                view.doFail();
            }
        }));
    }
}
