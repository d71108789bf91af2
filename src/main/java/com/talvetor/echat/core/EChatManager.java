/*
 * Drives the chat connection: public calls queue numbered jobs on a background EChatWorker.
 * Packets, exceptions and channel events coming back through EChatHandler are routed to the
 * matching request callback, to the login handling or to the registered push callback. The
 * worker's sending map and login queue, keyed by packet message id, are the shared state that
 * decides where an incoming packet belongs, and an id is removed from them once it is answered.
 * start must run before any other call, since it creates the handler, the filter factory and the
 * worker. When the push callback fails remotely, push messages fall back to a broadcast.
 */
package com.talvetor.echat.core;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.SparseArray;

import com.talvetor.echat.base.MsgRequest;
import com.talvetor.echat.base.constants.ChannelStatus;
import com.talvetor.echat.base.constants.ExcCode;
import com.talvetor.echat.base.log.EchatLogger;
import com.talvetor.echat.base.log.EchatLoggerFactory;
import com.talvetor.echat.base.tracker.EChatTracker;
import com.talvetor.echat.client.EChatResponse;
import com.talvetor.echat.core.worker.EChatWorker;
import com.talvetor.echat.core.worker.Job;
import com.talvetor.echat.filter.FilterFactory;
import com.talvetor.echat.sdk.ICallback;
import com.talvetor.echat.sdk.IPushCallBack;
import com.talvetor.echat.ss.common.exception.EChatException;
import com.talvetor.echat.ss.common.protocol.Packet;
import com.talvetor.echat.storage.StorageManager;

import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息链接管理
 */
public class EChatManager {

    private static final EchatLogger log = EchatLoggerFactory.getLogger(EChatManager.class);
    private Context context;
    private FilterFactory factory;
    private EChatWorker mWorker;
    private EChatHandler mHandler;
    private IPushCallBack mPushCallBack;
    /**
     * Set by start and never cleared here, so isIdle is true only before start.
     */
    private boolean isStarted = false;

    public EChatManager(Context context) {
        this.context = context;
    }

    public void start() {
        mHandler = new EChatHandler(this);
        factory = new FilterFactory(this);
        mWorker = new EChatWorker("worker", mHandler);
        mWorker.start();
        isStarted = true;
    }

    public boolean isIdle() {
        return !isStarted;
    }

    public void registerPushCallBack(IPushCallBack mPushCallBack) {
        this.mPushCallBack = mPushCallBack;
    }
    /**
     * socket建立连接
     */
    public void connect() {
        // Job code 0 asks the worker to connect; login uses 1 and send uses 2.
        Job job = Job.obtain();
        job.what = 0;
        mWorker.put(job);
    }

    /**
     * socket登录
     */
    public void login(String name, String token) {
        Job job = Job.obtain();
        job.what = 1;
        job.arg2 = name;
        job.arg3 = token;
        mWorker.put(job);
    }

    /**
     * 消息发送
     */
    public void send(MsgRequest request) {
        // Outgoing requests pass through the filter factory before they are queued; resends from
        // EChatHandler.onReSend take the same path.
        factory.filterOut(request);
        Job job = Job.obtain();
        job.what = 2;
        job.obj = request;
        mWorker.put(job);
    }

    public void close(){

    }

    public void storage(String name, String token, String resource) {
        StorageManager.getInstance().storage(name, token, resource);
    }

    public void storageQ(String ip, int port) {
        StorageManager.getInstance().storageQ(ip, port);
    }

    public void handlePush(Packet<?> p) {
        // code stays 0 on success; a JSON failure swaps in the parse-error code and message, so
        // the push callback is still called.
        int code = 0;
        String jsonStr = "";
        try {
            jsonStr = EChatResponse.toJson(p);
        } catch (JSONException e) {
            ExcCode excCode = ExcCode.MSG_PARSE_EXC;
            code = excCode.getVal();
            jsonStr = excCode.getMsg();
        }
        handlePushMessage(code,jsonStr);
    }

    public void handleResponse(Packet<?> p) {
        // Takes the request out of the sending map, so a later timeout for the same id finds
        // nothing.
        MsgRequest msgRequest = getSendingReq(p);
        ICallback responseCB = msgRequest.getResponseCB();

        int code = 0;
        String jsonStr= "";
        try {
            jsonStr = EChatResponse.toJson(p);
        } catch (JSONException e) {
            ExcCode excCode = ExcCode.MSG_PARSE_EXC;
            code = excCode.getVal();
            jsonStr = excCode.getMsg();
        }
        if (responseCB != null) {
            try {
                responseCB.handleMessage(code, jsonStr);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void handleLoginResponse(Packet<?> p) {
        log.d("handleLoginResponse");
        boolean flag =  false;
        try {
            JSONObject jsonObject = new JSONObject(p.getStrData());
            // Login succeeds only if the server JSON has a boolean f set to true; a missing f or
            // unparsable data leaves flag false.
            if (jsonObject.has("f") && jsonObject.getBoolean("f")){
                flag = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            // 1: 已连接, 2: 已断开
            handleEChatStatusChange(flag ? 1 : 2);
            // The finally block runs even after a parse failure, so the state callback, the
            // worker's login flag and the tracker are always updated.
            mWorker.setLogin(flag);
            EChatTracker.getInstance().loginFinish(flag);
        }
    }

    public void handleTimeOut(Packet<?> p) {
        MsgRequest msgRequest = getSendingReq(p);
        ICallback responseCB = msgRequest != null ? msgRequest.getResponseCB() : null;
        if (msgRequest != null && responseCB != null) {
            ExcCode excCode = ExcCode.MSG_TIMEOUT_EXC;
            try {
                responseCB.handleMessage(excCode.getVal(), excCode.getMsg());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void handleResult(Packet<?> p) {
        // filterIn returning true means a filter consumed the packet. Otherwise the order matters:
        // a pending request id wins, then a login id, and anything else is treated as a server
        // push.
        boolean filterInFlag = factory.filterIn(p);
        if (!filterInFlag) {
            if (inSendingQueue(p)) {
                handleResponse(p);
            } else if (inLoginQueue(p)) {
                handleLoginResponse(p);
            } else {
                handlePush(p);
            }
        }
    }

    /**
     * Reports a timeout only while the request is still pending; if a response has already removed
     * its id, nothing happens.
     */
    public void handleTimeOut(MsgRequest request) {
        Packet<?> p = request.getRequest();
        if (inSendingQueue(p)) {
            handleTimeOut(p);
        }
    }

    public void handleException(EChatException e) {
        // Reports the error to the push callback, then marks the connection as disconnected with
        // status 2.
        handlePushMessage(e.getCode(), e.getMessage());
        handleEChatStatusChange(2);
    }

    public void handleEvent(ChannelStatus status) {
        // Value 1 (logged as a broken link) and value 2 (logged as a heartbeat timeout) both
        // report an error and queue a reconnect; other values are ignored.
        switch (status.getVal()) {
            case 1:
                log.e("链路中断,请求重连");
                handleException(new EChatException(ExcCode.CHANNEL_INACTIVE_EXC));
                connect();
                break;
            case 2:
                log.e("心跳超时,请求重连");
                handleException(new EChatException(ExcCode.CHANNEL_READ_IDLE_EXC));
                connect();
                break;
        }
    }

    /**
     * 处理网络状态
     */
    public void handleNetworkStatusChange(boolean isConnected) {
        if (isConnected) {
            connect();
        } else {
            mWorker.closeConnect();
        }
    }

    /**
     * synchronized so that the lookup and removal of one id happen together on this manager;
     * returns null if the id is not pending.
     */
    public synchronized MsgRequest getSendingReq(Packet<?> p) {
        int msgId = p.getHeader().getMessageId();
        SparseArray<MsgRequest> mSendingMap = mWorker.getSendingQueue();
        log.e("SendingArray before---" + mSendingMap.size());
        MsgRequest msgRequest = mSendingMap.get(msgId);
        mWorker.remove(msgId);
        log.e("SendingArray after---" + mSendingMap.size());
        return msgRequest;
    }

    public boolean inSendingQueue(Packet<?> p) {
        int msgId = p.getHeader().getMessageId();
        SparseArray<MsgRequest> mSendingMap = mWorker.getSendingQueue();
        MsgRequest msgRequest = mSendingMap.get(msgId);
        return (msgRequest != null);
    }

    public boolean inLoginQueue(Packet<?> p) {
        int msgId = p.getHeader().getMessageId();
        Queue<Integer> mLoginMsgQueue = mWorker.getLoginQueue();
        // Unlike inSendingQueue, a hit here also removes the id, so each login reply is matched
        // only once.
        boolean inLoginQueue = mLoginMsgQueue.contains(msgId);
        if (inLoginQueue) {
            mWorker.removeQ(msgId);
        }
        return inLoginQueue;
    }

    public void notifyWorker(boolean isBackground) {
        mWorker.notifyWorker(isBackground);
    }

    //推送消息回调
    public void handlePushMessage(int code, String message) {
        try {
            // With a null callback the message is dropped, without the broadcast fallback.
            if (mPushCallBack != null){
                mPushCallBack.handleMessage(code, message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            sendBroadcast(code, message);
        }
    }

    //推送消息广播
    public void sendBroadcast(int code, String jsonStr) {
        // Receivers of this action read the extras keyed code and message.
        Intent i = new Intent("com.talvetor.echat.sdk.action.SEND_MSG_BROAD");
        i.putExtra("code", code);
        i.putExtra("message", jsonStr);
        context.sendBroadcast(i);
    }

    //消息中心状态回调
    public void handleEChatStatusChange(int status) {
        try {
            // State 1 means connected and 2 disconnected, as set by the callers in this class.
            if (mPushCallBack != null){
                mPushCallBack.handleEChatStateChange(status);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
