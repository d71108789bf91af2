/*
 * Loads one of three kinds of prescription order, deletes an order, fetches payment information
 * and starts a payment, reporting each result to the view or to the hosting Activity. Every method
 * enqueues a request from the shared Expert and wraps its callback in MyCallback with the
 * Activity. Success hands the data to the matching view method. Failure shows the throwable's
 * message as a toast. Only failures of the three order loads also finish the Activity. pay
 * branches on the pay way string to start either an AliPayTask or the WeChat helper in Utils.
 */
package net.fenriza.chengdutkt.ui.prescription.buyvisit;

import android.app.Activity;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.entity.Pay;
import net.fenriza.chengdutkt.entity.PayInfo;
import net.fenriza.chengdutkt.entity.PreMergeOrder;
import net.fenriza.chengdutkt.entity.PreTcmOrder;
import net.fenriza.chengdutkt.entity.PreWestOrder;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.prescription.PayResult;
import net.fenriza.chengdutkt.utils.AliPayTask;
import net.fenriza.chengdutkt.utils.ITaskResult;
import net.fenriza.chengdutkt.utils.Result;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONException;

public class PreBuyVisitPresenter implements PreBuyVisitContract.Presenter {
    /**
     * All three are set once in the constructor and shared by every request; the Activity serves
     * as the callback host, the toast context and the screen that is finished or given a result.
     */
    private PreBuyVisitContract.View view;
    private Activity context;
    private Expert expert;

    public PreBuyVisitPresenter(Activity context, PreBuyVisitContract.View view, Expert expert) {
        this.view = view;
        this.context = context;
        this.expert = expert;
    }

    @Override
    public void getTcm(String orderKey) throws JSONException {
        expert.getPrescriptionOrder(orderKey).enqueue(new MyCallback<>(context, new ICallback<PreTcmOrder>() {
            @Override
            public void onSuccess(PreTcmOrder o) {
                view.getTcmSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                // Finishing before the toast closes the screen on a failed load instead of leaving
                // an empty order view; the toast still has the Activity as its context.
                context.finish();
                ToastUtils.showToast(context,t.getMessage());
            }
        }));
    }

    @Override
    public void getWest(String orderKey) throws JSONException {
        expert.getPrescriptionOrderWest(orderKey).enqueue(new MyCallback<>(context, new ICallback<PreWestOrder>() {
            @Override
            public void onSuccess(PreWestOrder o) {
                view.getWestSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                context.finish();
                ToastUtils.showToast(context,t.getMessage());
            }
        }));
    }

    @Override
    public void getMerge(String orderKey) throws JSONException {
        expert.getPrescriptionOrderBuyAll(orderKey).enqueue(new MyCallback<>(context, new ICallback<PreMergeOrder>() {
            @Override
            public void onSuccess(PreMergeOrder o) {
                view.getMergeSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                context.finish();
                ToastUtils.showToast(context,t.getMessage());
            }
        }));
    }

    @Override
    public void getDeleteOrder(String orderKey) throws JSONException {
        expert.getPrescriptionDeleteOrder(orderKey).enqueue(new MyCallback<>(context, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // Unlike a failed load, a successful delete both toasts and closes the screen.
                ToastUtils.showToast(context,"删除成功");
                // result code telling the caller the order was deleted
                context.setResult(101);
                // setResult must come before finish so that code 101 reaches whoever started this
                // Activity for a result.
                context.finish();
            }

            @Override
            public void onException(Throwable t) {
                // A failed delete leaves the screen open, unlike the order loads above.
                ToastUtils.showToast(context,t.getMessage());
            }
        }));
    }

    @Override
    public void getPayInfo(String orderKey) throws JSONException {
        expert.getPayInfo(orderKey,1).enqueue(new MyCallback<>(context, new ICallback<PayInfo>() {
            @Override
            public void onSuccess(PayInfo o) throws JSONException {
                view.getPayTypeSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context,t.getMessage());
            }
        }));
    }

    @Override
    public void pay(final String prePayId, final String payWay) throws JSONException {
        expert.getPay(prePayId,payWay).enqueue(new MyCallback<>(context, new ICallback<Pay>() {
            @Override
            public void onSuccess(Pay o) throws JSONException {
                // payWay must be non-null because equals is called on it; any value other than
                // alipay or wxpay makes this success callback do nothing.
                if (payWay.equals("alipay")){
                    // The sign from the Pay response is passed to AliPayTask, which reports the
                    // raw result string back through ITaskResult.
                    AliPayTask task = new AliPayTask(context, o.getSign(), new ITaskResult<String>() {
                        @Override
                        public void onSuccess(String t) {
                            // Result interprets the returned string. On success the PayResult
                            // screen starts with request code 1000, so its outcome returns to this
                            // Activity; otherwise the screen closes and the decoded message is
                            // shown.
                            if (Result.isResultSuccess(t)){
                                context.startActivityForResult(PayResult.getinstance(context),1000);
                            }else {
                                context.finish();
                                ToastUtils.showToast(context,Result.getResultMessage(t));
                            }
                        }
                        @Override
                        public void onException(Exception e) {
                            ToastUtils.showToast(context,e.getMessage());
                        }
                    });
                    task.execute();
                }else if (payWay.equals("wxpay")){
                    // The WeChat branch passes the whole Pay object to Utils and handles no result
                    // here.
                    Utils.WXPay(context,o);
                }
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context,t.getMessage());
            }
        }));
    }
}
