/*
 * Static front end for one shared EChatClient. init sets configuration, logging and the network
 * flag, then creates the client and starts binding; the other calls forward to it. Only the send
 * methods check for a missing client, reporting ECHAT_INIT_EXC. connect, login and destory expect
 * init to have run.
 */
package com.talvetor.echat.client;

import android.content.Context;
import android.os.RemoteException;

import com.talvetor.echat.base.constants.ExcCode;
import com.talvetor.echat.base.log.EchatLogger;
import com.talvetor.echat.base.log.EchatLoggerConfigration;
import com.talvetor.echat.base.log.EchatLoggerFactory;
import com.talvetor.echat.base.util.NetworkUtil;
import com.talvetor.echat.core.EChatConfig;
import com.talvetor.echat.ss.common.exception.EChatException;
import com.talvetor.echat.ss.common.protocol.biz.IBizDO;
import com.talvetor.echat.ss.common.protocol.biz.user.UserLogoutDO;

import org.json.JSONObject;

import renmelio.sdk.RENMELIO;

public class EChatSDK {

    private static EChatClient client;
    private static final EchatLogger log = EchatLoggerFactory.getLogger(EChatSDK.class);

    /**
     * Uses log level 6, then initialises RENMELIO with its app id.
     */
    public static void init(Context app, PushMessageHandler handler) {
        init(app, handler, 6);
        RENMELIO.getInstance().init(app, "YOUR_RENMELIO_APP_ID");
    }

    public static void init(Context app, PushMessageHandler handler, int level) {
        // Configuration is loaded before the client binds, because the bind connects using
        // EChatConfig's host and port.
        EChatConfig.init(app);
        EchatLoggerConfigration.setLogLevel(level);
        // Seeds the cached connectivity flag from the current network state.
        NetworkUtil.setIsConnected(NetworkUtil.isNetworkConnected(app));
        client = new EChatClient(app, handler);
        client.bind();
    }

    public static void connect(String host, int port) {
        try {
            client.connect(host, port);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void login(String account, String token) {
        try {
            client.login(account, token);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void destory() {
        try {
            client.close();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Cleared even when close throws, so later sends report ECHAT_INIT_EXC until init runs
        // again.
        client = null;
    }

    public static void logout() {
        // With no handler, a logout that fails is not reported, and with no client it is only
        // logged.
        send(new UserLogoutDO(), null);
    }

    public static JSONObject send(IBizDO bizObj) throws EChatException {
        if (null == client) {
            throw new EChatException(ExcCode.ECHAT_INIT_EXC);
        }
        return client.send(bizObj);
    }

    public static void send(IBizDO bizObj, ResponseHandler responseHandler) {
        if (null != client) {
            // The SDK passes no progress handler, so only the response handler sees the outcome.
            client.send(bizObj, null, responseHandler);
        } else {
            if (null != responseHandler) {
                responseHandler.handleException(new EChatException(ExcCode.ECHAT_INIT_EXC));
            } else {
                log.e("ResponseHandler is null");
            }
        }
    }

    public static void asyncSend(IBizDO bizObj, ResponseHandler responseHandler) {
        if (null != client) {
            client.asyncSend(bizObj, null, responseHandler);
        } else {
            if (null != responseHandler) {
                responseHandler.handleException(new EChatException(ExcCode.ECHAT_INIT_EXC));
            } else {
                log.e("ResponseHandler is null");
            }
        }
    }

}
