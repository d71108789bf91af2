/*
 * Drives the merged prescription purchase flow for one activity by sending Expert requests and
 * routing their results. Each request is enqueued with a MyCallback bound to the activity.
 * Successes go to the matching view method or start the next step, and failures show the exception
 * message as a toast. creat leads either to a pay-info lookup, followed by a later pay call, or to
 * a pickup dialog that leads to confirm. A confirmed order and a successful Alipay payment both
 * open the PayResult screen with request code 1000.
 */
package net.fenriza.chengdutkt.ui.prescription.buymerge;

import android.app.Activity;
import android.content.DialogInterface;

import com.obsarix.bdcodehelper.utils.DialogUtils;
import com.obsarix.bdcodehelper.utils.ToastUtils;

import java.util.List;

import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.entity.CreateOrder;
import net.fenriza.chengdutkt.entity.GetAddressDetailEntity;
import net.fenriza.chengdutkt.entity.Pay;
import net.fenriza.chengdutkt.entity.PayInfo;
import net.fenriza.chengdutkt.entity.PreMergeOrder;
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

public class PreBuyMergePresenter implements PreBuyMergeContract.Presenter {

    /**
     * Set once in the constructor. context is also the host for toasts and dialogs, and it is the
     * activity that launches PayResult or gets finished.
     */
    private Expert expert;
    private PreBuyMergeContract.View view;
    private Activity context;

    public PreBuyMergePresenter(Activity context, PreBuyMergeContract.View view, Expert expert) {
        this.view = view;
        this.context = context;
        this.expert = expert;
    }

    @Override
    public void getMerge(String id) throws JSONException {

        // Fetches all prescription orders for the id in one request and hands the merged order to
        // view.getSuccess. No view call is made on failure.
        expert.getPrescriptionOrderBuyAll(id)
                .enqueue(new MyCallback<>(context, new ICallback<PreMergeOrder>() {

                    @Override
                    public void onSuccess(PreMergeOrder result) {
                        view.getSuccess(result);
                    }

                    @Override
                    public void onException(Throwable t) {
                        ToastUtils.showToast(context, t.getMessage());
                    }
                }));
    }

    @Override
    public void getBuy(String id) throws JSONException {

        // Same pattern as getMerge, but for a single prescription's purchase details, which go to
        // getBuySuccess.
        expert.getPrescriptionDetail2Buy(id)
                .enqueue(new MyCallback<>(context, new ICallback<PreOrderBuy>() {

                    @Override
                    public void onSuccess(PreOrderBuy result) {
                        view.getBuySuccess(result);
                    }

                    @Override
                    public void onException(Throwable t) {
                        ToastUtils.showToast(context, t.getMessage());
                    }
                }));
    }

    @Override
    public void creat(final String key, String addressid, List<PrescriptionOrderParam> prescriptions, final boolean isupTakeDrug, OrderBuy orderBuy) throws JSONException {

        // BUY means no order exists yet, so one is created first from the key, address and
        // prescription list. Any other OrderBuy value treats key as an existing order key and
        // skips creation.
        if (orderBuy == OrderBuy.BUY) {

            expert.getPrescriptionOrderCreat(key, addressid, prescriptions)
                    .enqueue(new MyCallback<>(context, new ICallback<CreateOrder>() {

                        @Override
                        public void onSuccess(CreateOrder result) throws JSONException {

                            // When isupTakeDrug is true, the new order's key is used to fetch
                            // payment info, which is passed to view.getPayTypeSuccess. When it is
                            // false, the offline-pickup dialog asks the user to decide.
                            if (isupTakeDrug) {
                                expert.getPayInfo(result.getOrderKey(), 1)
                                        .enqueue(new MyCallback<>(context, new ICallback<PayInfo>() {

                                            @Override
                                            public void onSuccess(PayInfo result) throws JSONException {
                                                view.getPayTypeSuccess(result);
                                            }

                                            @Override
                                            public void onException(Throwable t) {
                                                ToastUtils.showToast(context, t.getMessage());
                                            }
                                        }));
                            } else
                                DialogUtils.showCommonDialog(context, "您已选择线下自提的方式购买药品，是否确认下单购买。", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The first listener confirms the newly created order by
                                        // its key. A JSONException from confirm is only printed,
                                        // and the dialog closes either way.
                                        try {
                                            confirm(result.getOrderKey());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        dialogInterface.dismiss();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The second listener skips confirmation and opens
                                        // PayResult directly with request code 1000.
                                        context.startActivityForResult(PayResult.getinstance(context), 1000);
                                        dialogInterface.dismiss();
                                    }
                                });
                        }

                        @Override
                        public void onException(Throwable t) {
                            ToastUtils.showToast(context, t.getMessage());
                        }
                    }));

        } else {

            // For an existing order, the same split applies but uses the passed key. Here the
            // pickup dialog has a null title and a single listener that confirms the order.
            if (isupTakeDrug) {

                expert.getPayInfo(key, 1)
                        .enqueue(new MyCallback<>(context, new ICallback<PayInfo>() {

                            @Override
                            public void onSuccess(PayInfo result) throws JSONException {
                                view.getPayTypeSuccess(result);
                            }

                            @Override
                            public void onException(Throwable t) {
                                ToastUtils.showToast(context, t.getMessage());
                            }
                        }));
            } else
                DialogUtils.showCommonDialog(context, null, "您已通过线下自提的方式购买药品，请及时去线下地址取药。", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            confirm(key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialogInterface.dismiss();
                    }
                });
        }
    }

    @Override
    public void getAddress() throws JSONException {

        // Loads the default address and passes it to view.getAddressSuccess. A failure only shows
        // a toast.
        expert.getDefultAddress()
                .enqueue(new MyCallback<>(context, new ICallback<GetAddressDetailEntity>() {

                    @Override
                    public void onSuccess(GetAddressDetailEntity result) throws JSONException {
                        view.getAddressSuccess(result);
                    }

                    @Override
                    public void onException(Throwable t) {
                        ToastUtils.showToast(context, t.getMessage());
                    }
                }));
    }

    @Override
    public void pay(final String id, final String payChannel) throws JSONException {
        // Requests a signed payment for the order and channel, and the follow-up depends on
        // payChannel. payChannel must be non-null because equals is called on it. Any value other
        // than alipay or wxpay makes success do nothing.
        expert.getPay(id, payChannel).enqueue(new MyCallback<>(context, new ICallback<Pay>() {

            @Override
            public void onSuccess(Pay result) throws JSONException {

                if (payChannel.equals("alipay")) {

                    // AliPayTask runs with the returned sign. A success result string opens
                    // PayResult with request code 1000; otherwise the activity is finished and the
                    // result message is shown as a toast.
                    new AliPayTask(context,  result.getSign(),new ITaskResult<String>() {

                        @Override
                        public void onSuccess(String t) {

                            if (Result.isResultSuccess(t)){
                                context.startActivityForResult(PayResult.getinstance(context),1000);
                            } else {
                                context.finish();
                                ToastUtils.showToast(context, Result.getResultMessage(t));
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastUtils.showToast(context, e.getMessage());
                        }
                    }).execute();

                } else if (payChannel.equals("wxpay")) {
                    // The wxpay channel hands the whole Pay result to Utils.WXPay. Nothing here
                    // starts PayResult for this channel.
                    Utils.WXPay(context, result);
                }
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(context, t.getMessage());
            }
        }));
    }

    @Override
    public void confirm(String id) throws JSONException {
        // Uses a raw ICallback that never reads the reply body, so any success opens PayResult
        // with request code 1000.
        expert.getPrescriptionOrderConfirm(id)
                .enqueue(new MyCallback<>(context, new ICallback() {

                    @Override
                    public void onSuccess(Object result) {
                        context.startActivityForResult(PayResult.getinstance(context),1000);
                    }

                    @Override
                    public void onException(Throwable t) {
                        ToastUtils.showToast(context, t.getMessage());
                    }
                }));
    }
}
