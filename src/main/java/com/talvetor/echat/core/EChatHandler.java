/*
 * Bridges network-side callbacks to EChatManager. Results and exceptions are wrapped in Messages
 * and posted to the main looper, while timeouts, resends and channel events are forwarded at once
 * on the calling thread. handleMessage unpacks the posted Messages by their what code.
 */
package com.talvetor.echat.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talvetor.echat.base.MsgRequest;
import com.talvetor.echat.base.constants.ChannelStatus;
import com.talvetor.echat.ss.common.exception.EChatException;
import com.talvetor.echat.ss.common.protocol.Packet;

/**
 * 消息处理器
 */
public class EChatHandler extends Handler {

    private EChatManager manager;

    public EChatHandler(EChatManager manager) {
        // Bound to the main looper, so handleMessage and the manager calls it makes run on the UI
        // thread, whichever thread called onResult or onException.
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    public void onResult(Packet<?> p) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = p;
        sendMessage(msg);
    }

    public void onException(EChatException e) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = e;
        sendMessage(msg);
    }

    public void onTimeOut(MsgRequest request) {
        manager.handleTimeOut(request);
    }

    public void onReSend(MsgRequest request) {
        manager.send(request);
    }

    public void onEvent(ChannelStatus status) {
        manager.handleEvent(status);
    }

    @Override
    public void handleMessage(Message msg) {
        // what 0 carries a Packet and what 1 an EChatException; any other code is dropped.
        switch (msg.what) {
            case 0:
                handleResult((Packet<?>) msg.obj);
                break;
            case 1:
                handleException((EChatException) msg.obj);
                break;
            default:
                break;
        }
    }

    private void handleResult(Packet<?> p) {
        manager.handleResult(p);
    }

    private void handleException(EChatException e) {
        manager.handleException(e);
    }
}
