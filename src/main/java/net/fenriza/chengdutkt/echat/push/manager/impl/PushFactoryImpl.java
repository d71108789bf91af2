/*
 * Parses a push message's JSON text into an EchatMessageEntity. The public method takes the
 * protocol message's string payload and hands it to the private parser. The parser picks one of
 * two layouts by the module field: order notifications carry their text and order number inside a
 * nested JSON string, while every other module carries flat fields plus an optional data object.
 */
package net.fenriza.chengdutkt.echat.push.manager.impl;

import com.talvetor.echat.ss.common.protocol.Message;

import java.util.HashMap;

import net.fenriza.chengdutkt.echat.push.manager.IPushFactory;
import net.fenriza.chengdutkt.echat.push.message.EchatMessageEntity;
import net.fenriza.chengdutkt.echat.push.message.EchatMessageEntityData;
import net.fenriza.chengdutkt.echat.push.message.InstantMessage;
import net.fenriza.chengdutkt.echat.push.message.MessageNotify;

import org.json.JSONException;
import org.json.JSONObject;

public class PushFactoryImpl implements IPushFactory {

    private final static String PUSH_MSG_MODULE_ORDER_NOTIFY = "push_order_notify";
    private final static String PUSH_MSG_MODULE_REPORT_NOTIFY = "push_report_notify";
    private final static String PUSH_MSG_MODULE_BROADCAST = "broadcast";
    private final static String PUSH_MSG_MODULE_YUYUE_NOTIFY = "push_hospital_order_notify";
    private final static String PUSH_JIANGSU_EXPENSES_MSG = "jiangsu_expenses_msg";
    private final static String PUSH_JIANGSU_APP_MSG = "jiangsu_app_msg";


    private final HashMap<String, Class<? extends InstantMessage>>
            mInstants = new HashMap<String, Class<? extends InstantMessage>>();

    public PushFactoryImpl() {
        mInstants.put(PUSH_MSG_MODULE_BROADCAST, MessageNotify.class);
        mInstants.put(PUSH_MSG_MODULE_REPORT_NOTIFY, MessageNotify.class);
        mInstants.put(PUSH_MSG_MODULE_YUYUE_NOTIFY, MessageNotify.class);
        mInstants.put(PUSH_JIANGSU_EXPENSES_MSG, MessageNotify.class);
        mInstants.put(PUSH_JIANGSU_APP_MSG, MessageNotify.class);
    }

    @Override
    public EchatMessageEntity createPushMessage(Message message) throws JSONException,
            InstantiationException, IllegalAccessException {
        String str = message.getStrData();
        return createPushMessage(str);
    }

    private EchatMessageEntity createPushMessage(String jsonMessage)
            throws JSONException, InstantiationException, IllegalAccessException {

        // Throws JSONException when the payload is not a JSON object; fields read with the opt
        // methods fall back to an empty string or 0 when absent.
        JSONObject json = new JSONObject(jsonMessage);
        EchatMessageEntity ee = new EchatMessageEntity();
        // Example: module push_order_notify with context {"message":"paid","orderNo":"A1"} gives
        // msg paid and title A1; any other module, including a missing one, takes the else branch.
        if (json.optString("module").equals(PUSH_MSG_MODULE_ORDER_NOTIFY)) {
            // context is itself JSON text, not an object; if it is missing, optString yields an
            // empty string and this constructor throws JSONException.
            JSONObject json3 = new JSONObject(json.optString("context"));
            ee.setMsg(json3.optString("message"));
            ee.setDate(json.optLong("date"));
            ee.setModule(json.optString("module"));
            // Here the order number serves as the title, while date and module come from the outer
            // object.
            ee.setTitle(json3.optString("orderNo"));
        } else {
            ee.setTitle(json.optString("title"));
            ee.setVersion(json.optInt("version"));
            ee.setGroup(json.optString("group"));
            ee.setModule(json.optString("module"));
            ee.setBusinessType(json.optInt("businessType"));
            ee.setMsg(json.optString("msg"));
            ee.setImg(json.optString("img"));
            ee.setDate(json.optLong("date"));
            //EchatMessageEntityData保存了后台接口所传递过来的群组信息中的data信息
            EchatMessageEntityData ed = new EchatMessageEntityData();
            // Without a data object, the entity keeps no data and no detail URL.
            JSONObject json2 = json.optJSONObject("data");
            if (null != json2) {
                ed.setConsultId(json2.optString("consultId"));
                ed.setOrderKey(json2.optString("orderKey"));
                ed.setMessage(json2.optString("message"));
                ed.setContent(json2.optString("content"));
                // The detail URL is the same orderKey value that is stored in the data object.
                ee.setDetailUrl(json2.optString("orderKey"));
                ee.setData(ed);
            }
        }

        return ee;
    }

}
