/*
 * Sends order requests through Expert and routes each reply to the view, a toast or the hosting
 * Activity. Every request is enqueued with a MyCallback bound to the Activity, so results arrive
 * asynchronously. Successful loads go to the matching View method, and failures show the
 * throwable's message. pay adds a second step: the server's Pay reply feeds either an AliPayTask
 * or Utils.WXPay, chosen by the payway string.
 */
package net.fenriza.chengdutkt.ui.prescription.buysince;

import android.app.Activity;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.entity.Pay;
import net.fenriza.chengdutkt.entity.PayInfo;
import net.fenriza.chengdutkt.entity.PreTcmOrder;
import net.fenriza.chengdutkt.entity.PreWestOrder;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.prescription.PayResult;
import net.fenriza.chengdutkt.utils.AliPayTask;
import net.fenriza.chengdutkt.utils.ITaskResult;
import net.fenriza.chengdutkt.utils.Result;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONException;

public class PreBuySincePresenter implements PreBuySinceContract.Presenter {
    private Expert expert;
    private PreBuySinceContract.View view;
    private Activity context;

    public PreBuySincePresenter(Activity context, PreBuySinceContract.View view, Expert expert) {
        this.view = view;
        this.context = context;
        this.expert = expert;
    }

    @Override
    public void getTcm(String orderKey) throws JSONException {
        // A failed load finishes the Activity and then shows the error message, using the
        // finishing Activity as the toast context.
        expert.getPrescriptionOrder(orderKey).enqueue(new MyCallback<>(context, new ICallback<PreTcmOrder>() {
            @Override
            public void onSuccess(PreTcmOrder o) {
                view.getTcmSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                context.finish();
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    @Override
    public void getWest(String orderKey) throws JSONException {
        // Mirrors getTcm for PreWestOrder, including finishing the Activity on failure.
        expert.getPrescriptionOrderWest(orderKey).enqueue(new MyCallback<PreWestOrder>(context, new ICallback<PreWestOrder>() {
            @Override
            public void onSuccess(PreWestOrder o) {
                view.getWestSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                context.finish();
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    @Override
    public void getDeleteOrder(String orderKey) throws JSONException {
        // Only a successful delete sets result code 101 before finishing, so the caller can tell a
        // deletion from other exits; a failure just shows a toast and keeps the screen open.
        expert.getPrescriptionDeleteOrder(orderKey).enqueue(new MyCallback<Object>(context, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                ToastUtils.showToast(context, "删除成功");
                context.setResult(101);
                context.finish();
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    @Override
    public void getPayInfo(String orderKey) throws JSONException {
        // The literal 1 is passed as is to Expert.getPayInfo. On failure this only shows a toast
        // and leaves the screen open.
        expert.getPayInfo(orderKey, 1).enqueue(new MyCallback<>(context, new ICallback<PayInfo>() {
            @Override
            public void onSuccess(PayInfo o) throws JSONException {
                view.getPayTypeSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    @Override
    public void pay(String key, final String payway) throws JSONException {
        expert.getPay(key, payway).enqueue(new MyCallback<>(context, new ICallback<Pay>() {
            @Override
            public void onSuccess(Pay o) throws JSONException {

                // The comparison calls equals on payway, so a null payway throws here inside the
                // callback. Any value other than the two literals leaves the Pay reply unused.
                if (payway.equals("alipay")) {
                    // The Pay sign is handed to AliPayTask, which runs via execute and reports a
                    // result string through ITaskResult.
                    new AliPayTask(context, o.getSign(), new ITaskResult<String>() {
                        @Override
                        public void onSuccess(String t) {
                            // Result decides success from that string. On success, PayResult
                            // starts with request code 1000 and this Activity stays open to
                            // receive its result. Otherwise the Activity finishes and shows
                            // Result's message.
                            if (Result.isResultSuccess(t)) {
                                context.startActivityForResult(PayResult.getinstance(context), 1000);
                            } else {
                                context.finish();
                                ToastUtils.showToast(context, Result.getResultMessage(t));
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            // A task exception only shows a toast; the Activity stays open.
                            ToastUtils.showToast(context, e.getMessage());
                        }
                    }).execute();
                } else if (payway.equals("wxpay")) {
                    // The whole Pay object goes to Utils.WXPay, and nothing here waits for its
                    // outcome.
                    Utils.WXPay(context, o);
                }

            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }
}
