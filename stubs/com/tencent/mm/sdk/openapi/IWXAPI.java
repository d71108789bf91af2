/*
 * Stand-in for com.tencent.mm.sdk.openapi.IWXAPI of the WeChat open SDK, which no reachable
 * registry serves.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Link to the WeChat app.
 */
public interface IWXAPI {

    /**
     * @return false when WeChat cannot be reached
     */
    boolean registerApp(String appId);

    /**
     * @return false when the request did not reach WeChat
     */
    boolean sendReq(PayReq req);
}
