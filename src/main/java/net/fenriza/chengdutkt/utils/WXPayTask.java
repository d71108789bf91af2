/*
 * Turns a WXPay order into a WeChat SDK PayReq and sends it from PayAsync's worker thread. doBack
 * returns an empty, non-null string, so the listener's onSuccess fires once sendReq returns; that
 * marks the request as handed off, not the payment as done.
 */
package net.fenriza.chengdutkt.utils;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.fenriza.chengdutkt.entity.WXPay;

public class WXPayTask extends PayAsync<String> {
    private Activity context;
    private WXPay wxPay;
    private String params;

    public WXPayTask(Activity context,WXPay wxPay, ITaskResult<String> iTaskResult) {
        super(context);
        this.context= context;
        this.wxPay=wxPay;
        setTaskResultListener(iTaskResult);
    }

    @Override
    public String doBack() throws Exception {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wxPay.getAppid());
        // The app id is registered before the request is sent.
        msgApi.registerApp(wxPay.getAppid());
        PayReq request = new PayReq();
        request.appId = wxPay.getAppid();
        request.partnerId = wxPay.getPartnerId();
        request.prepayId = wxPay.getPrepayId();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wxPay.getNonceStr();
        request.timeStamp = wxPay.getTimeStamp();
        request.sign = wxPay.getSign();
        msgApi.sendReq(request);
        return "";
    }
}
