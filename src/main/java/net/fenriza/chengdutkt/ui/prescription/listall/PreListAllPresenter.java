/*
 * Runs the order-list screen's network work. Each method enqueues one Expert call, wrapped in a
 * MyCallback built from the activity and an ICallback. Successful list, pay-info and confirm calls
 * are forwarded to the view, while each failed call is shown as a toast with the exception
 * message. Payment fetches a Pay object first. Depending on the chosen way, it then either runs
 * the Alipay task or hands the object to Utils.WXPay.
 */
package net.fenriza.chengdutkt.ui.prescription.listall;

import android.app.Activity;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.entity.Pay;
import net.fenriza.chengdutkt.entity.PayInfo;
import net.fenriza.chengdutkt.entity.PreOrderListAll;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.prescription.PayResult;
import net.fenriza.chengdutkt.utils.AliPayTask;
import net.fenriza.chengdutkt.utils.ITaskResult;
import net.fenriza.chengdutkt.utils.Result;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONException;

public class PreListAllPresenter implements PreListAllContract.Presenter {

    /**
     * All three references come from the constructor. When PreListAllModule builds the presenter,
     * context and view are the same activity.
     */
    private PreListAllContract.View view;
    private Activity context;
    private Expert expert;
    /**
     * Page size sent with every list request; getList(3) asks for page 3 with a size of 10.
     */
    private final static int PAGE_SIZE = 10;

    public PreListAllPresenter(Activity context, PreListAllContract.View view, Expert expert) {
        this.view = view;
        this.context = context;
        this.expert = expert;
    }

    @Override
    public void getList(int pageIndex) throws JSONException {
        // The result arrives through enqueue, so getList returns before the page is loaded, and
        // the view hears only about success.
        expert.getPrescriptionOrderBuyList(pageIndex, PAGE_SIZE).
                enqueue(new MyCallback<>(context, new ICallback<PreOrderListAll>() {
                    @Override
                    public void onSuccess(PreOrderListAll preOrderListIn) {
                        view.getListSuccess(preOrderListIn);
                    }

                    @Override
                    public void onException(Throwable t) {
                        ToastUtils.showToast(context, t.getMessage());
                    }
                }));
    }

    @Override
    public void confirm(String orderKey) throws JSONException {
        expert.getPrescriptionOrderConfirm(orderKey).
                enqueue(new MyCallback<>(context, new ICallback() {
                    @Override
                    public void onSuccess(Object o) {
                        view.confirmSuccess();
                    }

                    @Override
                    public void onException(Throwable t) {
                        ToastUtils.showToast(context, t.getMessage());
                    }
                }));
    }

    @Override
    public void pay(String orderKey, final String payWay) throws JSONException {
        expert.getPay(orderKey, payWay)
                .enqueue(new MyCallback<>(context, new ICallback<Pay>() {
                    @Override
                    public void onSuccess(Pay pay) throws JSONException {
                        // Only "alipay" and "wxpay" are handled; any other payWay leaves a
                        // successful response with no visible effect.
                        if (payWay.equals("alipay")) {
                            // The task gets the sign string from Pay and reports back the raw
                            // result text t. Result then decides whether that text means success.
                            new AliPayTask(context, pay.getSign(), new ITaskResult<String>() {
                                @Override
                                public void onSuccess(String t) {
                                    if (Result.isResultSuccess(t)) {
                                        // Success opens the PayResult screen with request code
                                        // 1000, so the activity's onActivityResult sees the
                                        // outcome under that code.
                                        context.startActivityForResult(PayResult.getinstance(context), 1000);
                                    } else {
                                        // Failure closes the list activity and shows the message
                                        // that Result extracts from the task's result text.
                                        context.finish();
                                        ToastUtils.showToast(context, Result.getResultMessage(t));
                                    }
                                }

                                @Override
                                public void onException(Exception e) {
                                    // An exception inside the task only shows a toast; unlike a
                                    // failed result, the activity stays open.
                                    ToastUtils.showToast(context, e.getMessage());
                                }
                            }).execute();
                        } else if (payWay.equals("wxpay")) {
                            Utils.WXPay(context, pay);
                        }
                    }

                    @Override
                    public void onException(Throwable t) {
                        ToastUtils.showToast(context, t.getMessage());
                    }
                }));
    }

    @Override
    public void getPayInfo(String orderKey) throws JSONException {
        expert.getPayInfo(orderKey,1)
                .enqueue(new MyCallback<>(context, new ICallback<PayInfo>() {
                    @Override
                    public void onSuccess(PayInfo payInfo) throws JSONException {
                        view.getPayInfoSuccess(payInfo);
                    }

                    @Override
                    public void onException(Throwable t) {
                        ToastUtils.showToast(context, t.getMessage());
                    }
                }));
    }
}
