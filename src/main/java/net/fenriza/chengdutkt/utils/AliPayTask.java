/*
 * Wraps one Alipay SDK payment as a PayAsync task: the constructor stores the activity, the order
 * parameter string and the result listener, and doBack runs the payment.
 */
package net.fenriza.chengdutkt.utils;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

public class AliPayTask extends PayAsync<String> {
    private Activity context;
    private String params;

    public AliPayTask(Activity context, String param, ITaskResult<String> iback) {
        super(context);
        this.context = context;
        this.params = param;
        this.setTaskResultListener(iback);
    }


    @Override
    public String doBack() throws Exception {

        PayTask alipay = new PayTask(context);
        // Returns the SDK's result string unchanged for the listener to interpret.
        String result = alipay.pay(params, true);

        return result;
    }
}
