/*
 * Contract for a push hub: the connection layer reports incoming, subscription, timeout and error
 * events, and app code registers listeners for delivered messages and for unanswered packets.
 */
package net.fenriza.chengdutkt.echat.push.manager;

import com.talvetor.echat.ss.common.protocol.Message;
import com.talvetor.echat.ss.common.protocol.Packet;

import net.fenriza.chengdutkt.echat.push.message.InstantMessage;

public interface IPushManager {

    /**
     * 接收推送消息
     *
     * @param message 推送的消息
     */
    void onRecive(Message<?> message);

    void onReciveSubscribe(Message<?> message);

    /**
     * Receives only the error text; the implementation wraps it into a message for listeners.
     */
    void onXmppError(String message);

    void onReciveTimeout(Message<?> message);

    /**
     * 注册推送消息监听器.
     *
     * @param listner 监听器
     */
    void registerPushListener(IPushListener listner);

    /**
     * 取消注册推送消息监听器.
     *
     * @param listner 监听器
     */
    void unregisterPushListener(IPushListener listner);


    void registerPushTimeoutListener(IPushTimeoutMsgListener listener);

    void unregisterPushTimeoutListener(IPushTimeoutMsgListener listener);

    /**
     * 推送消息监听器.
     */
    interface IPushListener {
        /**
         * 收到推送消息
         *
         * @param message 消息对象
         *
         * @return 是否已处理此消息。true：不再显示通知；false：显示通知。
         */
        boolean onPushMessage(InstantMessage message);
    }

    /**
     * Called with the packet that got no reply in time.
     */
    interface IPushTimeoutMsgListener {
        /**
         * 收到超时不应答消息.
         */
        void onPushTimeoutMessage(Packet<?> packet);
    }

}
