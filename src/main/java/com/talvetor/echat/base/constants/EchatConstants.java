/*
 * Shared constants for connection status broadcasts, their intent actions and extras keys, network
 * event codes and the log folder. The status types and event codes are plain values that senders
 * and receivers must agree on.
 */
package com.talvetor.echat.base.constants;

public class EchatConstants {

    /**
     * 广播类型TYPE
     */
    public static final int TYPE_CONNECTED = 1; // 连接正常
    public static final int TYPE_NO_CONNECTED = 2; // 连接失败
    public static final int TYPE_CONNECTTING = 3; // 与服务器正在建立连接
    public static final int TYPE_RECEIVEING = 4; // 接收消息中
    public static final int TYPE_RECEIVED = 5; // 已接收到消息

    /**
     * Broadcast Action
     */
    public static final String BROAD_ACTION_STATUS = "com.talvetor.echat.sdk.action.SEND_STATUS_BROAD";
    /**
     * Action strings must match exactly between the broadcasting side and any receiver's filter.
     */
    public static final String BROAD_ACTION_MSG = "com.talvetor.echat.sdk.action.SEND_MSG_BROAD";
    public static final String ACTION_APP_CLICK_TRACK = "com.talvetor.guahao.action.CLICK_TRACK";
    /**
     * Extras keys used to put and read values in broadcast intents.
     */
    public static final String STATUS = "STATUS";
    public static final String KEY_PRIVATE_MSG = "private_Msg";
    public static final String KEY_URL = "url";
    public static final String KEY_MSG = "message";
    public static final String KEY_CODE = "code";
    public static final String KEY_CLICK_CODE = "clickCode";

    /**
     * 网络事件ECEventCode
     */
    public static final String EC_SC = "ec_sc"; // success connect
    /**
     * Short event codes; each pairs with the meaning in its trailing comment.
     */
    public static final String EC_LF = "ec_lf"; // login fail
    public static final String EC_DC = "ec_dc"; // disconnect
    public static final String EC_NC = "ec_nc"; // no connect
    public static final String EC_CF = "ec_cf"; // connect fail
    public static final String EC_SL = "ec_sl"; // successfully log in

    /**
     * EChat 自定义异常
     */
    public static final String EC_EXCEPTION = "ec_exception";

    /**
     * Log
     */
    public static final String LOG_FILE_PATH = "echat/";
}
