/*
 * Drives the order purchase screen by turning each view request into an asynchronous call on the
 * expert service and routing the reply. Successes go to the matching view callback or open the
 * payment result screen, and failures show the exception message as a toast. In creat, the
 * payment-info lookup or confirmation is issued from the creation callback's onSuccess, so it
 * follows the creation reply. The activity passed in is the context for callbacks, toasts and for
 * starting the result screen with request code 1000.
 */
package net.fenriza.chengdutkt.ui.prescription.buy;

import android.app.Activity;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import java.util.List;

import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.entity.CreateOrder;
import net.fenriza.chengdutkt.entity.GetAddressDetailEntity;
import net.fenriza.chengdutkt.entity.Pay;
import net.fenriza.chengdutkt.entity.PayInfo;
import net.fenriza.chengdutkt.entity.PreOrderBuy;
import net.fenriza.chengdutkt.entity.PreTcmOrder;
import net.fenriza.chengdutkt.entity.PreWestOrder;
import net.fenriza.chengdutkt.entity.PrescriptionOrderParam;
import net.fenriza.chengdutkt.enums.OrderBuy;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.prescription.PayResult;
import net.fenriza.chengdutkt.utils.AliPayTask;
import net.fenriza.chengdutkt.utils.ITaskResult;
import net.fenriza.chengdutkt.utils.Result;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONException;

public class PreBuyPresenter implements PreBuyContract.Presenter {
    private Activity context;
    private PreBuyContract.View view;
    private Expert expert;

    /**
     * No null checks are made. All three are used by later calls, and the view is called from
     * callbacks after replies arrive.
     */
    public PreBuyPresenter(Activity context, PreBuyContract.View view, Expert expert) {
        this.view = view;
        this.context = context;
        this.expert = expert;
    }

    @Override
    public void getTcm(String orderKey) throws JSONException {
        // getTcm, getWest and getBuy differ only in the endpoint and in the result type passed to
        // the view.
        expert.getPrescriptionOrder(orderKey).enqueue(new MyCallback<>(context, new ICallback<PreTcmOrder>() {
            @Override
            public void onSuccess(PreTcmOrder o) {
                view.getTcmSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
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
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    @Override
    public void getBuy(String orderKey) throws JSONException {
        expert.getPrescriptionDetail2Buy(orderKey).enqueue(new MyCallback<>(context, new ICallback<PreOrderBuy>() {
            @Override
            public void onSuccess(PreOrderBuy o) {
                view.getBuySuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    @Override
    public void creat(final String orderKey, String pharmacyAddressCode, List<PrescriptionOrderParam> pack,
                      final boolean isPay, OrderBuy orderBuy) throws JSONException {
        // Two paths: BUY first creates a new order and uses the key the server returns. Any other
        // status, including null, works on the given orderKey as it is.
        if (orderBuy == OrderBuy.BUY) {
            expert.getPrescriptionOrderCreat(orderKey, pharmacyAddressCode, pack)
                    .enqueue(new MyCallback<>(context, new ICallback<CreateOrder>() {
                @Override
                public void onSuccess(CreateOrder o) throws JSONException {
                    // When paying, the method fetches payment info for the new order key and
                    // passes it to the view. Otherwise the new order is confirmed and the result
                    // screen opens at once.
                    if (isPay) {
                        expert.getPayInfo(o.getOrderKey(), 1).enqueue(new MyCallback<>(context, new ICallback<PayInfo>() {
                            @Override
                            public void onSuccess(PayInfo o) throws JSONException {
                                view.getPayTypeSuccess(o);
                            }

                            @Override
                            public void onException(Throwable t) {
                                ToastUtils.showToast(context, t.getMessage());
                            }
                        }));
                    } else {
                        // confirm is only queued here, so the result screen opens without waiting
                        // for the confirmation reply. A failed confirm just shows a toast.
                        confirm(o.getOrderKey());
                        context.startActivityForResult(PayResult.getinstance(context), 1000);
                    }
                }

                @Override
                public void onException(Throwable t) {
                    ToastUtils.showToast(context, t.getMessage());
                }
            }));
        } else {
            // Unlike the BUY path, the non-paying branch here opens the result screen without
            // calling confirm.
            if (isPay) {
                // The caller's orderKey is used directly for payment info, since no order is
                // created on this path.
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
            } else {
                context.startActivityForResult(PayResult.getinstance(context), 1000);
            }
        }
    }

    @Override
    public void getAddress() throws JSONException {
        expert.getDefultAddress().enqueue(new MyCallback<>(context, new ICallback<GetAddressDetailEntity>() {
            @Override
            public void onSuccess(GetAddressDetailEntity o) throws JSONException {
                view.getAddressSuccess(o);
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    @Override
    public void pay(String orderKey, String payWay) throws JSONException {
        // payWay is compared with equals, so it must be non-null. Values other than "alipay" and
        // "wxpay" do nothing after the server replies.
        expert.getPay(orderKey, payWay).enqueue(new MyCallback<>(context, new ICallback<Pay>() {
            @Override
            public void onSuccess(Pay o) throws JSONException {
                if (payWay.equals("alipay")) {
                    // The server's sign string goes to AliPayTask. Its result string decides
                    // between opening the result screen and finishing the activity with the
                    // failure message.
                    AliPayTask task = new AliPayTask(context, o.getSign(), new ITaskResult<String>() {
                        @Override
                        public void onSuccess(String t) {
                            if (Result.isResultSuccess(t)) {
                                context.startActivityForResult(PayResult.getinstance(context), 1000);
                            } else {
                                context.finish();
                                ToastUtils.showToast(context, Result.getResultMessage(t));
                            }
                        }

                        @Override
                        public void onException(Exception ex) {
                            // A task exception only shows a toast; the activity stays open, unlike
                            // a failed result.
                            ToastUtils.showToast(context, ex.getMessage());
                        }
                    });
                    // execute starts the task, and its outcome arrives later through the
                    // ITaskResult callbacks above.
                    task.execute();
                } else if (payWay.equals("wxpay")) {
                    // The wxpay path hands the whole Pay reply to Utils.WXPay and opens no result
                    // screen here.
                    Utils.WXPay(context, o);
                }
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    @Override
    public void confirm(String orderKey) throws JSONException {
        // Raw ICallback: the reply body is ignored, and only failures are surfaced, as a toast.
        expert.getPrescriptionOrderConfirm(orderKey).enqueue(new MyCallback<>(context, new ICallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }
}
