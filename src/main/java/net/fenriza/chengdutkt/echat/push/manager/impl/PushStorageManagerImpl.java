/*
 * Converts three kinds of incoming push payload (an InstantMessage, which must be a MessageNotify;
 * a Message; and an EchatMessageEntity) into MessageEntity rows and writes them with
 * StorageManager.insertOrUpdateMessageList. The Message path and four EchatMessageEntity modules
 * then call doNotifacation, which reloads the stored list and sends a "flash" broadcast describing
 * it. When the app process is not in the foreground, doNotifacation also shows a system
 * notification. The single shared instance holds messageEntities, which each notify pass replaces.
 * The unread-count getters build "prefix_type" keys with formatFieldNameByType before looking them
 * up.
 */
package net.fenriza.chengdutkt.echat.push.manager.impl;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.echat.push.StorageManager;
import net.fenriza.chengdutkt.echat.push.dao.MessageEntity;
import net.fenriza.chengdutkt.echat.push.manager.IStorageManager;
import net.fenriza.chengdutkt.echat.push.message.EchatMessageEntity;
import net.fenriza.chengdutkt.echat.push.message.InstantMessage;
import net.fenriza.chengdutkt.echat.push.message.MessageNotify;
import net.fenriza.chengdutkt.echat.push.utils.DateUtils;
import net.fenriza.chengdutkt.entity.Message;
import net.fenriza.chengdutkt.ui.MainActivity;

/**
 * 存储推送消息，并发送刷新广播和通知
 */
public class PushStorageManagerImpl implements IStorageManager {

    private List<MessageEntity> listItems;
    private static final String SP_NAME = "sp-push-count";
    /**
     * The Application instance is read once, when the singleton is built, and serves as the
     * Context for StorageManager, sendBroadcast, the notification and the process lookup.
     */
    private Application mContext = BaseApplication.getInstance();
    /**
     * Created eagerly when the class loads; with the private constructor, getInstance is the only
     * way to reach it.
     */
    private static PushStorageManagerImpl pushStorageManager = new PushStorageManagerImpl();
    /**
     * Replaced on every doNotifacation call by the list reloaded from storage, so it reflects the
     * last notify pass.
     */
    private List<MessageEntity> messageEntities = new ArrayList<MessageEntity>();

    private PushStorageManagerImpl() {
    }

    public static PushStorageManagerImpl getInstance() {
        return pushStorageManager;
    }

    @Override
    public void savePushMessage(InstantMessage msg) {

        // The argument must really be a MessageNotify; any other InstantMessage, such as
        // XMPPErrorMessage, throws ClassCastException here.
        final MessageNotify msgNotify = (MessageNotify) msg;
        // This overload only stores the message; unlike the other two it sends no broadcast and no
        // notification.
        insertMessage(msgNotify);

    }

    @Override
    public void savePushMessage(Message msg) {
        final MessageEntity me = translateMessageEntity2(msg);

        final StorageManager storageManager = StorageManager
                .getInstance(mContext);
        storageManager.insertOrUpdateMessageList(me);

        // The type string is parsed as an int to build the key, e.g. type "2" gives
        // "heilongjiang_2"; a non-numeric type throws NumberFormatException.
        String FEILD_NAME = formatFieldNameByType("heilongjiang", Integer.valueOf(msg.getType()));
        incUnreadCountByFeildName(FEILD_NAME);
        // The notification text prefers the brief and falls back to the message body;
        // translateMessageEntity2 sets a brief only outside types -4 and -3.
        doNotifacation(storageManager, me.getBrief() != null ? me.getBrief() : me.getMessage());
    }

    /**
     * Reloads all stored messages, counts those with readState 1 and broadcasts that count
     * together with the last entry's type, brief and link, then notifies only when the app is not
     * in the foreground.
     */
    private void doNotifacation(StorageManager storageManager, String msg) {
        Intent intent = new Intent();
        intent.setAction("flash");

        messageEntities = storageManager.getMessageList(System.currentTimeMillis(), 0);
        int size = 0;

        // Every translate method stores new entries with readState 1, so this counts entries still
        // in that state, e.g. states 1, 0, 1 give size 2.
        for (int i = 0; i < messageEntities.size(); i++) {
            if (messageEntities.get(i).getReadState() == 1) {
                size++;
            }
        }
        // Reads the last element of the reloaded list, so storage must return at least one entry
        // here.
        int type = messageEntities.get(messageEntities.size() - 1).getType();
        String message = messageEntities.get(messageEntities.size() - 1).getBrief();
        String link = messageEntities.get(messageEntities.size() - 1).getLink();
        intent.putExtra("size", size);
        intent.putExtra("type", type);
        intent.putExtra("message", message);
        intent.putExtra("link", link);
        // Receivers registered for the "flash" action get the size, type, message and link extras.
        mContext.sendBroadcast(intent);

        /* 程序不在前台时显示通知 */
        if (!isForeground(mContext)) {
            // The shown text is the caller's msg, not the brief of the last stored entry that went
            // into the broadcast.
            NotificationUtil.getInstance(mContext).showNotify(msg, MainActivity.createIntent(mContext, 1));
        }
    }

    private void parseItem(String key, StorageManager storageManager) {

        for (int i = 0; i < messageEntities.size(); i++) {
        }
    }

    @Override
    public void savePushMessage(EchatMessageEntity msg) {

        final MessageEntity me = translateMessageEntity3(msg);

        final StorageManager storageManager = StorageManager
                .getInstance(mContext);
        Log.d("echatechat", me.getModule());
        // Only these four modules are stored and announced; any other module, including
        // consultRefresh, is converted and then dropped.
        if (me.getModule().equals("diagnosisConsult") || me.getModule().equals("txtExpert") || me.getModule().equals("push_order_notify") || me.getModule().equals("policlinicConsult")) {
            storageManager.insertOrUpdateMessageList(me);
            // For push_order_notify the message is the push text; for the other modules it is the
            // data content, left unset when getData() is null.
            doNotifacation(storageManager, me.getMessage());
        }
    }

    private MessageEntity translateMessageEntity3(EchatMessageEntity em) {
        MessageEntity me = new MessageEntity();

        // This broadcast fires during conversion, before savePushMessage filters by module, so
        // consultRefresh still triggers a "flash" carrying only type 1.
        if (em.getModule().equals("consultRefresh")) {
            Intent intent = new Intent();
            intent.setAction("flash");
            intent.putExtra("type", 1);
            mContext.sendBroadcast(intent);
        }
        if (em.getModule().equals("push_order_notify")) {
            // For order notifications the push date serves as both id and insert time, and no
            // image, link or type is set.
            me.setId(em.getDate());
            me.setBrief(em.getMsg());
            me.setTitle(em.getTitle());
            me.setInsertTime(em.getDate());

            me.setMessage(em.getMsg());
            me.setModule(em.getModule());
            me.setReadState(1);
        } else {
            /* 图片*/
            me.setImage(em.getImg());
            /*简介*/
            me.setBrief(em.getMsg());
            /*标题*/
            me.setTitle(em.getTitle());
            /*跳转链接*/
            me.setLink(em.getDetailUrl());
            /*数据表ID*/
            me.setId(em.getDate());
            /*服务器返回时间*/
            me.setInsertTime(em.getDate());
            // Guards against a payload without a data block; the message field then stays unset.
            if (em.getData() != null) {
                me.setMessage(em.getData().getContent());
            }
            me.setType(em.getBusinessType());
            me.setReadState(1);
            me.setModule(em.getModule());
        }
        return me;
    }

    private MessageEntity translateMessageEntity2(Message msg) {
        MessageEntity me = new MessageEntity();

        // The type string picks how many fields are copied: "-4" copies only the message, "-3" the
        // message and title, and any other type also copies the link, bitmap and brief.
        if (msg.getType().equals("-4")) {

            me.setMessage(msg.getMsg());

        } else if (msg.getType().equals("-3")) {

            me.setMessage(msg.getMsg());
            me.setTitle(msg.getTitle());

        } else {
            me.setMessage(msg.getMsg());
            me.setTitle(msg.getTitle());
            me.setLink(msg.getLink());
            me.setBitmap(msg.getBitmap());
            me.setBrief(msg.getBrief());
        }
        me.setHospName(msg.getHosptialName());
        // The image is copied for every type except "-1".
        if (!msg.getType().equals("-1"))
            me.setImage(msg.getImage());
        me.setInsertTime(msg.getTime());
        me.setReadState(1);
        // The same numeric type later drives the field key in savePushMessage; the id and insert
        // time both come from msg.getTime().
        me.setType(Integer.valueOf(msg.getType()));
        me.setId(msg.getTime());
        return me;
    }

    private void insertMessage(MessageNotify msg) {
        final MessageEntity me = translateMessageEntity(msg);
        final StorageManager storageManager = StorageManager
                .getInstance(mContext);
        storageManager.insertOrUpdateMessageList(me);

    }

    private MessageEntity translateMessageEntity(MessageNotify msg) {
        final MessageEntity me = new MessageEntity();
        me.setMessage(msg.getMessage());
        me.setReadState(1);
        // AbsInstantMessage.parse turned the epoch "date" into a string with
        // DateUtils.getStringByTime, and this parses it back into milliseconds.
        me.setInsertTime(DateUtils.getTimeByString(msg.getDate()).getTime());
        // Takes the module-derived code from MessageNotify.parseContext: 2 report, 3 hospital
        // order, 4 or 5 broadcast, -1 jiangsu_app_msg.
        me.setType(msg.getTransferType());
        me.setMessageId(msg.getId());
        me.setUrl(msg.getUrl());
        me.setTitle(msg.gettitle());
        return me;
    }

    private void incUnreadCountByFeildName(String FEILD_NAME) {
    }

    /**
     * Returns 1 for any field name, so the YuYue and Report getters return 1 and the BroadCast
     * getter returns 1 + 1 = 2.
     */
    private int getUnreadCountByFeildName(String feildName) {
        return 1;
    }

    private String formatFieldNameByType(String parentFieldName, int type) {
        // Joins the prefix and type with an underscore, e.g. ("broadcast", 2) gives "broadcast_2".
        final String FEILD_NAME = String.format("%s_%d", parentFieldName, type);
        return FEILD_NAME;
    }

    @Override
    public int getUnreadCountByYuYue() {
        final String FEILD_NAME = formatFieldNameByType(
                "push_hospital_order_notify", 0);
        return getUnreadCountByFeildName(FEILD_NAME);
    }

    @Override
    public void clearUnreadCountByYuYue() {
    }

    @Override
    public int getUnreadCountByReport() {
        final String FEILD_NAME = formatFieldNameByType(
                "push_report_notify", 0);
        return getUnreadCountByFeildName(FEILD_NAME);
    }

    @Override
    public void clearUnreadCountByReport() {
    }

    @Override
    public int getUnreadCountByBroadCast() {
        // Broadcast pushes carry type 2 or 3, so both keys are looked up and added together.
        final String FEILD_NAME = formatFieldNameByType(
                "broadcast", 2);
        final String FEILD_NAME_1 = formatFieldNameByType(
                "broadcast", 3);
        return getUnreadCountByFeildName(FEILD_NAME)
                + getUnreadCountByFeildName(FEILD_NAME_1);
    }

    @Override
    public void clearUnreadCountByBroadCast() {
    }

    /**
     * 判断程序是否在前台
     */
    private boolean isForeground(Context context) {
        // A null context counts as not in the foreground.
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcessInfos.iterator();
            ActivityManager.RunningAppProcessInfo appProcessInfo;
            // Walks the running processes until one matches this package and has
            // IMPORTANCE_FOREGROUND; if the iterator runs out first, the result is false.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
                appProcessInfo = iterator.next();
            } while (!appProcessInfo.processName.equals(context.getPackageName())
                    || appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
            return true;
        }
        return false;
    }
}
