/*
 * Implements the buy-and-gather presenter: each method enqueues one Expert request wrapped in
 * MyCallback, forwards success to the View and shows any failure as a toast with the error
 * message. creat is the central flow, optionally creating an order, then either fetching pay info
 * or confirming and opening the payment result screen; pay then drives the chosen payment channel.
 * The activity also serves as context for toasts, for launching PayResult with request code 1000,
 * and for finishing itself after a failed Alipay payment. No state is kept between calls apart
 * from the three constructor arguments.
 */
package net.fenriza.chengdutkt.ui.prescription.buygather;

import android.app.Activity;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import java.util.List;

import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.entity.CreateOrder;
import net.fenriza.chengdutkt.entity.GetAddressDetailEntity;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.entity.Pay;
import net.fenriza.chengdutkt.entity.PayInfo;
import net.fenriza.chengdutkt.entity.PreGatherOrder;
import net.fenriza.chengdutkt.entity.PreOrderBuy;
import net.fenriza.chengdutkt.entity.PrescriptionOrderParam;
import net.fenriza.chengdutkt.enums.OrderBuy;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.prescription.PayResult;
import net.fenriza.chengdutkt.utils.AliPayTask;
import net.fenriza.chengdutkt.utils.ITaskResult;
import net.fenriza.chengdutkt.utils.Result;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONException;

public class PreBuyGatherPresenter implements PreBuyGatherContract.Presenter {

    private PreBuyGatherContract.View view;
    /**
     * Needed as an Activity, not just a Context, because the flows call startActivityForResult and
     * finish on it.
     */
    private Activity context;
    private Expert expert;

    public PreBuyGatherPresenter(Activity context, PreBuyGatherContract.View view, Expert expert) {
        this.view = view;
        this.context = context;
        this.expert = expert;
    }

    @Override
    public void getGather(String orderKey) throws JSONException {
        expert.getPrescriptionOrderGather(orderKey).enqueue(
                new MyCallback<>(context, new ICallback<PreGatherOrder>() {
                    @Override
                    public void onSuccess(PreGatherOrder gatherOrder) {
                        view.getGatherSuccess(gatherOrder);
                    }

                    @Override
                    public void onException(Throwable t) {
                        ToastUtils.showToast(context, t.getMessage());
                    }
                })
        );
    }

    @Override
    public void getBuy(String orderKey) throws JSONException {
        // Same pattern as getGather: the detail for orderKey goes to getBuySuccess, and failures
        // become toasts.
        expert.getPrescriptionDetail2Buy(orderKey).enqueue(
                new MyCallback<>(context, new ICallback<PreOrderBuy>() {
                    @Override
                    public void onSuccess(PreOrderBuy orderBuy) {
                        view.getBuySuccess(orderBuy);
                    }

                    @Override
                    public void onException(Throwable t) {
                        ToastUtils.showToast(context, t.getMessage());
                    }
                })
        );
    }

    @Override
    public void delete(String orderKey) throws JSONException {
        // On success the server's untyped result goes to deleteSuccess unchanged.
        expert.deletePrescriptionOrderGather(orderKey).enqueue(
                new MyCallback<>(context, new ICallback<Object>() {
                    @Override
                    public void onSuccess(Object result) throws JSONException {
                        view.deleteSuccess(result);
                    }

                    @Override
                    public void onException(Throwable t) {
                        ToastUtils.showToast(context, t.getMessage());
                    }
                })
        );
    }

    @Override
    public void creat(String orderKey, String shippingAddressId, List<PrescriptionOrderParam> orderList, boolean isPay, OrderBuy orderBuy) throws JSONException {
        // Only OrderBuy.BUY creates a new order first and continues with the key the server
        // returns; any other status, including null, reuses orderKey as an existing order and
        // skips creation.
        if (orderBuy == OrderBuy.BUY) {
            expert.getPrescriptionOrderCreat(orderKey, shippingAddressId, orderList).enqueue(
                    new MyCallback<>(context, new ICallback<CreateOrder>() {
                        @Override
                        public void onSuccess(CreateOrder createOrder) throws JSONException {
                            // isPay is captured from the outer call, so the branch uses the value
                            // given when creat was invoked, evaluated only after the create
                            // request completes.
                            if (isPay) {
                                // Pay info is requested for the newly created order, not the
                                // caller's orderKey; the second argument is 1 on both paths.
                                expert.getPayInfo(createOrder.getOrderKey(), 1).enqueue(
                                        new MyCallback<>(context, new ICallback<PayInfo>() {
                                            @Override
                                            public void onSuccess(PayInfo payInfo) throws JSONException {
                                                view.getPayWaySuccess(payInfo);
                                            }

                                            @Override
                                            public void onException(Throwable t) {
                                                ToastUtils.showToast(context, t.getMessage());
                                            }
                                        })
                                );
                            } else {
                                // confirm only enqueues its request, so the result screen opens
                                // without waiting for confirmation; a confirm failure still shows
                                // a toast but does not stop the navigation.
                                confirm(createOrder.getOrderKey());
                                context.startActivityForResult(PayResult.getinstance(context), 1000);
                            }
                        }

                        @Override
                        public void onException(Throwable t) {
                            ToastUtils.showToast(context, t.getMessage());
                        }
                    })
            );
        } else {
            // Same split as the BUY branch, except the unpaid path opens the result screen
            // directly without calling confirm.
            if (isPay) {
                expert.getPayInfo(orderKey, 1).enqueue(
                        new MyCallback<>(context, new ICallback<PayInfo>() {
                            @Override
                            public void onSuccess(PayInfo payInfo) throws JSONException {
                                view.getPayWaySuccess(payInfo);
                            }

                            @Override
                            public void onException(Throwable t) {
                                ToastUtils.showToast(context, t.getMessage());
                            }
                        })
                );
            } else {
                context.startActivityForResult(PayResult.getinstance(context), 1000);
            }
        }
    }

    @Override
    public void getAddress() throws JSONException {
        // Requests the default address with no argument and passes the returned entity to
        // getAddressSuccess.
        expert.getDefultAddress().enqueue(
                new MyCallback<>(context, new ICallback<GetAddressDetailEntity>() {
                    @Override
                    public void onSuccess(GetAddressDetailEntity getAddressDetailEntity) throws JSONException {
                        view.getAddressSuccess(getAddressDetailEntity);
                    }

                    @Override
                    public void onException(Throwable t) {
                        ToastUtils.showToast(context, t.getMessage());
                    }
                })
        );
    }

    @Override
    public void pay(String prePayId, String payChannel) throws JSONException {
        expert.getPay(prePayId, payChannel).enqueue(
                new MyCallback<>(context, new ICallback<Pay>() {
                    @Override
                    public void onSuccess(final Pay pay) throws JSONException {
                        if (payChannel.equals("alipay")) {
                            // Runs AliPayTask with the sign from the server response; the returned
                            // string is checked by Result, and success opens PayResult with
                            // request code 1000 while failure finishes the activity and toasts the
                            // result message.
                            new AliPayTask(context, pay.getSign(), new ITaskResult<String>() {
                                @Override
                                public void onSuccess(String success) {
                                    if (Result.isResultSuccess(success)) {
                                        context.startActivityForResult(PayResult.getinstance(context), 1000);
                                    } else {
                                        context.finish();
                                        ToastUtils.showToast(context, Result.getResultMessage(success));
                                    }
                                }

                                @Override
                                public void onException(Exception error) {
                                    // Task errors only toast; the activity stays open, unlike the
                                    // unsuccessful-result branch above.
                                    ToastUtils.showToast(context, error.getMessage());
                                }
                            }).execute();
                        } else if (payChannel.equals("wxpay")) {
                            // The whole Pay object goes to Utils.WXPay; no result screen is opened
                            // from this branch.
                            Utils.WXPay(context, pay);
                        }
                    }

                    @Override
                    public void onException(Throwable t) {
                        ToastUtils.showToast(context, t.getMessage());
                    }
                })
        );
    }

    @Override
    public void confirm(String orderKey) throws JSONException {
        // Success is ignored, so callers learn nothing of the outcome except a toast on failure.
        expert.getPrescriptionOrderConfirm(orderKey).enqueue(
                new MyCallback<>(context, new ICallback<Object>() {
                    @Override
                    public void onSuccess(Object g) {
                    }

                    @Override
                    public void onException(Throwable t) {
                        ToastUtils.showToast(context, t.getMessage());
                    }
                })
        );
    }

    @Override
    public void getWestUrl(String url, String desc) throws JSONException {
        // getH5Url is always called with 11 regardless of the arguments; url and desc are not sent
        // to the server, only returned to the view alongside the result.
        expert.getH5Url(11).enqueue(
                new MyCallback<>(context, new ICallback<H5Url>() {
                    @Override
                    public void onSuccess(H5Url h5) throws JSONException {
                        view.getUrlSuccess(h5,url,desc);
                    }

                    @Override
                    public void onException(Throwable t) {
                        ToastUtils.showToast(context, t.getMessage());
                    }
                })
        );
    }
}
