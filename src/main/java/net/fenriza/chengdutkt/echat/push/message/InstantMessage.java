/*
 * Contract for a push message: parse fills the instance from a JSON string and returns it, the
 * getters expose its module, date and text, and getTransferType gives the numeric category that
 * the storage manager saves as the entry type.
 */
package net.fenriza.chengdutkt.echat.push.message;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONException;

/**
 * 推送消息
 */
public interface InstantMessage extends Serializable {

    /**
     * 推送的类型，context有不同的数据信息需要按module对应解析
     *
     * @return
     */
    String getModule();

    String getMedia();

    String getContext();

    /**
     * 推送的时间
     *
     * @return
     */
    String getDate();

    /**
     * 推送的内容
     *
     * @return
     */
    String getMessage();

    /**
     * 根据不同的module解析上下文
     *
     * @return
     */
    InstantMessage parse(String message) throws JSONException;


    /**
     * 是否显示通知
     *
     * @return
     */
    boolean isShowByNotification();

    /**
     * notification显示的内容
     *
     * @return
     */
    String getNotificationContent(Context context);


    /**
     * MessageNotify derives this value from the module, while XMPPErrorMessage always returns -1.
     */
    int getTransferType();
}
