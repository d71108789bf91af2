/*
 * Stand-in for com.tencent.mm.sdk.modelpay.PayReq of the WeChat open SDK, which no reachable
 * registry serves. Payment goes through an outside service, so only the request's fields are kept.
 */
package com.tencent.mm.sdk.modelpay;

/**
 * A WeChat pay request, as the app fills it from the server's prepay answer.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
