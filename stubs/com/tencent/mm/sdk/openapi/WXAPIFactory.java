/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory of the WeChat open SDK, which no reachable
 * registry serves. WeChat pay is an outside billing service: this build has no link to it, so the
 * link it hands out behaves as when WeChat is not installed, and no payment is ever made.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
