/*
 * Parses the context JSON of the common notification modules. It reads "message" for every module,
 * then picks messageType and fills id, url and title by module name. PushStorageManagerImpl copies
 * these fields into the stored entry.
 */
package net.fenriza.chengdutkt.echat.push.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常见消息通知
 */
public class MessageNotify extends AbsInstantMessage {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 2239815504143902176L;

    private String message;
    private String id;
    private String url;


    /**
     * Stays 0 for unrecognised modules and for broadcasts whose type is neither 2 nor 3.
     */
    private int messageType;
    private String title;


    @Override
    public int getTransferType() {
        return messageType;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String gettitle() {
        return title;
    }

    /**
     * Overrides the base class's false, marking these messages for display as notifications.
     */
    @Override
    public boolean isShowByNotification() {
        return true;
    }

    @Override
    protected void parseContext(String context) throws JSONException {
        final JSONObject jo = new JSONObject(context);
        message = jo.optString("message");
        if ("push_report_notify".equals(getModule())) {
            messageType = 2;
            id = jo.optString("reportId");

        } else if ("push_hospital_order_notify".equals(getModule())) {
            messageType = 3;
            id = jo.optString("orderNo");
        } else if ("broadcast".equals(getModule())) {
            url = jo.optString("url");
            id=jo.optString("id");

            // A missing "type" falls to the default branch through -1, leaving messageType at 0.
            switch (jo.optInt("type", -1)) {
                case 2:
                    messageType = 4;
                    break;
                case 3:
                    messageType = 5;
                    break;
                default:
                    break;
            }
        } else if ("jiangsu_app_msg".equals(getModule())) {
            //值为-1，标识对应没有跳转url
            messageType = -1;
            title = jo.optString("title");
        }else if ("jiangsu_expenses_msg".equals(getModule())) {
            //用于病人费用消息推送解析
            messageType = jo.optInt("messageType");
            title = jo.optString("title");
            url = jo.optString("url");
            // For this module the id is the user id rather than a report or order number.
            id = jo.optString("userId");
        }


    }

}
