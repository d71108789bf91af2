/*
 * Contract for persisting push messages from three source types, and for reading and resetting
 * separate unread counters for BroadCast, Report and YuYue messages.
 */
package net.fenriza.chengdutkt.echat.push.manager;

import net.fenriza.chengdutkt.echat.push.message.EchatMessageEntity;
import net.fenriza.chengdutkt.echat.push.message.InstantMessage;
import net.fenriza.chengdutkt.entity.Message;

public interface IStorageManager {

    /**
     * 保存推送消息.
     *
     * @param companyPushMessage 公众号推送消息.
     */
    void savePushMessage(EchatMessageEntity companyPushMessage);

    void savePushMessage(Message companyPushMessage);

    void savePushMessage(InstantMessage instantMessage);

    int getUnreadCountByBroadCast();

    void clearUnreadCountByBroadCast();

    int getUnreadCountByReport();

    void clearUnreadCountByReport();

    int getUnreadCountByYuYue();

    void clearUnreadCountByYuYue();

    interface Callback {

        /**
         * Receives an unread total and a read total.
         */
        void onUpdated(int unReadCount, int readCount);

    }

}
