/*
 * Receives messages from the chat SDK and sends each one to the push manager by type.
 * handleMessage copies the SDK response into a protocol Message, and handlerMessage posts it to a
 * main-looper Handler, so processMessage and every IPushManager callback run on the UI thread in
 * posting order. processMessage first lets checkSysMsg handle system notices such as a forced
 * close, failed authentication or a repeat login, which logs the user out. It then lets
 * checkOffineMessage consume offline chat and group results. After that, an offline query result
 * is split into one message per list entry, a push result goes to onReciveSubscribe, and anything
 * else goes to onRecive.
 */
package net.fenriza.chengdutkt.echat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.obsarix.bdcodehelper.utils.ToastUtils;
import com.talvetor.echat.base.Header;
import com.talvetor.echat.client.EChatResponse;
import com.talvetor.echat.client.EChatSDK;
import com.talvetor.echat.client.PushMessageHandler;
import com.talvetor.echat.ss.common.exception.EChatException;
import com.talvetor.echat.ss.common.protocol.biz.notice.NoticeOfflineQueryDO;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.echat.push.StorageManager;
import net.fenriza.chengdutkt.echat.push.manager.IPushManager;
import net.fenriza.chengdutkt.echat.push.manager.impl.PushManagerImpl;
import net.fenriza.chengdutkt.ui.login.LoginActivity;
import net.fenriza.chengdutkt.utils.SharedPreferenceUtils;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对于存储 ， 推送等业务类相关处理
 */
public class EchatPushReceiver implements PushMessageHandler {
    /**
     * Values for Message.what, checked in the mHandler switch.
     */
    private static final int RECONNECTION = 1;
    private static final int MSG_LOGIN_ERROR = 2;
    private static final int SEND_BROAD_MSG = 3;
    private static final String TAG = "EchatPushReceiver";


    private Context context;

    /**
     * Every decoded message and error from this receiver goes to this shared singleton.
     */
    private IPushManager mPushManager = null;

    /**
     * 连接状态
     */
    public static final int TYPE_CONNECTED = 1;
    /**
     * 未连接
     */
    public static final int TYPE_NO_CONNECTED = 2;
    /**
     * 正在连接中...
     */
    public static final int TYPE_CONNECTTING = 3;

    public static final int TYPE_RECEIVEING = 4;

    public static final int TYPE_RECEIVED = 5;

    private boolean isLogin = false;


    /**
     * Bound to the main looper, so message handling moves off whatever thread the SDK calls from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_BROAD_MSG:
                    processMessage((com.talvetor.echat.ss.common.protocol.Message<?>) msg.obj);
                    break;

                case RECONNECTION:
                    break;

                case MSG_LOGIN_ERROR:
                    // Reports the same invalid-token text that checkSysMsg sends for
                    // NOTICE_UN_AUTH.
                    mPushManager.onXmppError(context.getString(R.string.token_failed_invalied));
                    break;

                default:
                    break;
            }
        }
    };

    public EchatPushReceiver(Context context) {
        this.context = context;
        mPushManager = PushManagerImpl.getInstance();
    }


    private void processMessage(com.talvetor.echat.ss.common.protocol.Message<?> msg) {
        try {
            {
                Log.d(TAG, "processMessage: ~~~~~~~~~~~~~~~~~~~");
                // The && short-circuits: when checkSysMsg handles a message, checkOffineMessage is
                // not called, and a message that either check consumes is never forwarded.
                if (!checkSysMsg(msg) && !checkOffineMessage(msg)) {// 通知消息处理如果没有处理 就往业务层传
				/*
                 * 在这里对消息进行拆分 传送给业务层
				 */
                    if (checkOffineSysMessage(msg)) {
                        Log.d(TAG, "processMessage: 离线");
                        // The message is stored in the static field because getOffinePushMessage
                        // reads it from there and clears it.
                        offinePushMsg = msg;
                        getOffinePushMessage();
                    } else if (checkSubscribe(msg)) {
                        mPushManager.onReciveSubscribe(msg);
                    } else {
                        mPushManager.onRecive(msg);
                    }


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean checkSubscribe(com.talvetor.echat.ss.common.protocol.Message<?> message) throws Exception {
        boolean hasProcess = false;
        int type = message.getHeader().getMessageType();
        // Only PUSH_RESULT (6001) counts as a subscription message.
        if (EChatUtil.PUSH_RESULT == type) {
            hasProcess = true;
        }
        return hasProcess;
    }

    /**
     * Static, so all receiver instances share it. It holds an offline query result only while that
     * result is being split.
     */
    private static com.talvetor.echat.ss.common.protocol.Message<?> offinePushMsg;

    private void getOffinePushMessage() throws Exception {
        // Expects {"list":[{"type":n,"json":"..."}]}. For example, an entry
        // {"type":2000,"json":"{}"} becomes a message with type 2000 and data "{}". A missing type
        // gives 0. A missing list or json key throws, which stops the loop and skips the clearing
        // below.
        JSONObject msgObj = new JSONObject(offinePushMsg.getStrData());
        JSONArray arr = msgObj.getJSONArray("list");
        for (int i = 0; i < arr.length(); i++) {
            JSONObject object = arr.getJSONObject(i);
            int type = object.optInt("type", 0);
            com.talvetor.echat.ss.common.protocol.Message<?> jsonMsg = new com.talvetor.echat.ss.common.protocol.Message<>();
            Header head = new Header();
            // Narrowed to short, so a type above 32767 would wrap around.
            head.setMessageType((short) type);
            jsonMsg.setHeader(head);
            jsonMsg.setStrData(object.getString("json"));
            mPushManager.onRecive(jsonMsg);
        }
        // Reached only after every entry has been forwarded without an exception.
        offinePushMsg = null;
    }


    /**
     * @param message
     * @return 是否已作为系统消息处理
     * @throws Exception
     */

    private boolean checkSysMsg(com.talvetor.echat.ss.common.protocol.Message<?> message) throws Exception {
        boolean hasProcess = false;
        // Returns true only for the five notice types in the switch. Any other type falls through
        // as unhandled.
        int type = message.getHeader().getMessageType();
        JSONObject msgObj;

        switch (type) {
            case EChatUtil.NOTICE_FORCE_CLOSE_CONNECTION:
                msgObj = new JSONObject(message.getStrData());
                // The notice's "msg" text is shown as the error. If the key is missing, getString
                // throws and processMessage drops the notice.
                mPushManager.onXmppError(msgObj.getString("msg"));
                hasProcess = true;
                break;
            case EChatUtil.NOTICE_UN_AUTH:
                mPushManager.onXmppError(context.getString(R.string.token_failed_invalied));
                hasProcess = true;
                break;
            case EChatUtil.NOTICE_COMMON:
                // Consumed without any action, so common notices never reach the push manager.
                hasProcess = true;
                break;

            case EChatUtil.NOTICE_OFFLINE_RESULT:
                msgObj = new JSONObject(message.getStrData());
                // optLong returns 0 when a key is absent, so a missing bound is sent as 0.
                long startId = msgObj.optLong("startId");
                long endId = msgObj.optLong("endId");
                // Its return value is ignored, and the notice counts as handled whether or not the
                // query succeeds.
                getOffinSysMessage(startId, endId);
                hasProcess = true;
                break;
            case EChatUtil.USER_S2S_REPEAT_LOGIN:
                // The session and stored login data are cleared before the conflict error is
                // reported.
                loginOut();
                mPushManager.onXmppError(context.getString(R.string.token_failed_conflict));
                hasProcess = true;
                break;


            default:
                break;

        }
        return hasProcess;
    }

    /**
     * Ends the SDK session, clears the stored token, user id and cookies, calls exit2 on the
     * application and closes the local database. It then opens the login screen with a fixed
     * toast.
     */
    private void loginOut() {
        EChatSDK.logout();
        SharedPreferenceUtils.setToken(context,null);
        SharedPreferenceUtils.setUserId(context,null);
        Utils.clearCookie(context);
        BaseApplication.getInstance().exit2();
        StorageManager manager = StorageManager.getInstance(context);
        manager.closeDB();
        Intent i = new Intent(context, LoginActivity.class);
        // Needed because the stored context may not be an Activity, and starting an activity from
        // a non-Activity context requires a new task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ToastUtils.showToast(context,"权限异常");
        context.startActivity(i);
    }

    private boolean checkOffineSysMessage(com.talvetor.echat.ss.common.protocol.Message<?> message) throws Exception {
        int type = message.getHeader().getMessageType();
        // Only NOTICE_OFFLINE_QUERY_RESULT (9006) is treated as an offline system message.
        if (EChatUtil.NOTICE_OFFLINE_QUERY_RESULT == type) {
            return true;
        } else {
            return false;
        }
    }


    private boolean checkOffineMessage(com.talvetor.echat.ss.common.protocol.Message<?> message) throws Exception {
        boolean hasProcess = false;
        int type = message.getHeader().getMessageType();
        JSONObject msgObj;
        // Both offline result types are marked handled once their data parses. A parse failure
        // throws instead, and processMessage drops the message.
        if (EChatUtil.CHAT_OFFLINE_RESULT == type) {
            hasProcess = true;
            msgObj = new JSONObject(message.getStrData());

        } else if (EChatUtil.GROUP_OFFLINE_MSG_RESULT == type) {
            hasProcess = true;
            JSONObject msgArray = new JSONObject(message.getStrData());
            JSONArray array = msgArray.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
            }

        }
        return hasProcess;
    }


    /**
     * Sends a query for the given id range with no callback and always returns false.
     */
    private boolean getOffinSysMessage(long startId, long endId) throws Exception {
        boolean hasProcess = false;
        NoticeOfflineQueryDO noticeOfflineQueryDO = new NoticeOfflineQueryDO();
        noticeOfflineQueryDO.setStartId(startId);
        noticeOfflineQueryDO.setEndId(endId);
        EChatSDK.send(noticeOfflineQueryDO, null);
        hasProcess = false;
        return hasProcess;

    }

    @Override
    public void handleEChatStateChange(int connectionState) {

    }

    @Override
    public void handleMessage(EChatResponse eChatResponse) {
        Log.d(TAG, "handleMessage: " + eChatResponse.getMsgType());
        Log.d(TAG, "jsonStr: " + eChatResponse.getStrData());
        com.talvetor.echat.ss.common.protocol.Message<?> msg = new com.talvetor.echat.ss.common.protocol.Message<>();
        Header header = new Header();
        // The message id is cast to int and the type to short, so larger values wrap around.
        header.setMessageId((int) eChatResponse.getMessageId());
        header.setMessageType((short) eChatResponse.getMsgType());
        msg.setHeader(header);
        msg.setStrData(eChatResponse.getStrData());
        Log.d(TAG, "processMessage: ~~~~~~~~~~~~~~~~~~~2");
        // Handling continues on the main thread through mHandler.
        handlerMessage(msg);


    }

    @Override
    public void handleException(EChatException exception) {

    }

    /**
     * Can be called from any thread, because it only posts the message to the main-looper handler.
     */
    public void handlerMessage(com.talvetor.echat.ss.common.protocol.Message<?> msg) {
        Message msgBra = new Message();
        msgBra.what = SEND_BROAD_MSG;
        msgBra.obj = msg;
        mHandler.sendMessage(msgBra);

    }

}
