/*
 * Reports request outcomes to EChatHandler on the main thread: a delayed timeout after a good
 * write, or, for a failed write, a check on the WatchWorker thread. That thread waits on
 * EChatWorker's lock condition until the channel is logged in or 30 s from the failure have
 * passed, then posts either a re-send or an immediate timeout back to the main looper.
 */
package com.talvetor.echat.core.worker;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.talvetor.echat.base.MsgRequest;
import com.talvetor.echat.base.log.EchatLogger;
import com.talvetor.echat.base.log.EchatLoggerFactory;
import com.talvetor.echat.core.EChatHandler;
import com.talvetor.echat.core.channel.EChatChannel;

import java.util.concurrent.TimeUnit;

/**
 * 消息超时监控：发送失败的请求等待登录后重新发送，超时仍未登录则回馈请求异常
 */
public class TimeOutWatcher extends Handler {
    private static final EchatLogger log = EchatLoggerFactory.getLogger(TimeOutWatcher.class);

    private static final int MSG_TIME_OUT = 0;
    private static final int MSG_RESEND = 1;

    private static final int TIME_OUT = 30 * 1000;
   private static final  String MSG_SEND_TIME = "time";


    private EChatChannel channel;
    private EChatHandler handler;
    private Handler msgCheckHandler;
    private HandlerThread checkThread;

    public TimeOutWatcher(EChatHandler handler,EChatChannel channel) {
        // Built on the main looper, so onTimeOut and onReSend always run on the main thread.
        super(Looper.getMainLooper());
        this.handler = handler;
        this.channel = channel;
        initBackThread();

    }

    @Override
    public void handleMessage(Message msg) {
        // After clear() the handler is null and any message still delivered is dropped.
        if (handler == null) {
            return;
        }
        switch (msg.what) {
            case MSG_TIME_OUT:
                handler.onTimeOut((MsgRequest) msg.obj);
                break;
            case MSG_RESEND:
                handler.onReSend((MsgRequest) msg.obj);
                break;
        }
    }


    /**
     * 请求发送成功情况，{@link #TIME_OUT}毫秒后回馈超时
     *
     * @param msg
     */
    public void watchDelay(MsgRequest msg) {
        Message message = Message.obtain();
        message.what = MSG_TIME_OUT;
        message.obj = msg;
        sendMessageDelayed(message, TIME_OUT);
    }

    /**
     * 立即回馈客户端请求异常
     *
     * @param msg MsgRequest
     */
    public void watchQuick(MsgRequest msg) {
        Message message = Message.obtain();
        message.what = MSG_TIME_OUT;
        message.obj = msg;
        sendMessage(message);
    }

    /**
     * 请求重新发送，在登录成功后发送
     *
     * @param msg MsgRequest
     */
    public void reSend(MsgRequest msg){
        Message message = Message.obtain();
        message.what = MSG_RESEND;
        message.obj = msg;
        sendMessage(message);
    }

    /**
     * 将发送失败的请求交给后台线程，等待登录后重发，超时则回馈异常
     *
     * @param request
     */
    public void watch(MsgRequest request) {
        Message message = Message.obtain();
        message.obj = request;
        Bundle bundle = new Bundle();
        bundle.putLong(MSG_SEND_TIME, System.currentTimeMillis());
        message.setData(bundle);
        // The failure time travels with the message, so the wait below counts from the failure,
        // not from when the background thread reaches it.
        msgCheckHandler.sendMessage(message);
    }

    public void initBackThread() {
        checkThread = new HandlerThread("WatchWorker");
        checkThread.start();
        msgCheckHandler = new Handler(checkThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Requests are checked one at a time on this thread, so a long wait delays the
                // next check, though each deadline still counts from its own failure time.
                EChatWorker.lock.lock();
                try {
                    Bundle bundle = msg.getData();
                    // Remaining wait is 30000 ms minus the time since the failure: a request
                    // reached 12000 ms late waits at most 18000 ms, and one past 30 s is clamped
                    // to 0 and times out at once.
                    Long time = TIME_OUT - (System.currentTimeMillis() - bundle.getLong(MSG_SEND_TIME, System.currentTimeMillis()));
                    long nanos = TimeUnit.MILLISECONDS.toNanos(time >= 0 ? time : 0);
                    // awaitNanos releases the lock while waiting and returns the time left, so
                    // spurious wakeups and setLogin(false) signals resume the wait instead of
                    // ending it.
                    while (!channel.isLogin() && nanos > 0) {
                        nanos = EChatWorker.condition.awaitNanos(nanos);
                    }

                    if (channel.isLogin()) {
                        log.e("request resend...");
                        reSend((MsgRequest) msg.obj);
                    } else {
                        log.e("request timeout...");
                        watchQuick((MsgRequest) msg.obj);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    EChatWorker.lock.unlock();
                }
            }
        };
    }

    /**
     * Cancels pending delayed timeouts, stops delivery to the handler and quits the background
     * thread.
     */
    public void clear() {
        removeMessages(MSG_TIME_OUT);
        handler = null;
        checkThread.quit();
    }

}
