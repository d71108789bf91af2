/*
 * Sends periodic class online-time reports over HTTP and fetches meeting XML from an invitation
 * link. A Handler drives the reporting loop: sendClassDuration posts a message delayed by a random
 * 1 to 120 seconds. When it fires, the handler reports that same number of seconds and schedules
 * the next message. A meeting status change to 2 starts the loop, any other status removes pending
 * reports, and unInit removes them and drops the handler and ConfApi references.
 */
package com.tb.conf.api.app;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tb.conf.api.app.struct.TbJoinConfInfo;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EduModule {
    private ConfApi mconfApi = null;

    private static final int HANDLER_EDU_SEND_CLASS_STATISTICS = 1;
    /**
     * Handler(Callback) binds to the looper of the thread that constructs EduModule, so that
     * thread needs a Looper, and every report runs on it.
     */
    private Handler mhandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (HANDLER_EDU_SEND_CLASS_STATISTICS == msg.what) {
                // Reporting comes first and rescheduling second, so the loop keeps going until its
                // messages are removed. For example, arg1 45 means 45000 ms passed since
                // scheduling, and onlineTime 45 is sent.
                _reportClassDuration(msg.arg1);
                sendClassDuration();
            }
            return false;
        }
    });

    private TbJoinConfInfo mTbJoinInfo = null;

    //获取本地日志实例
    private Logger LOG = LoggerFactory.getLogger(EduModule.class);

    public EduModule(ConfApi api) {
        mconfApi = api;
    }

    public void unInit() {
        if (null != mhandler) {
            // Pending messages are removed before the handler is dropped, so no queued report
            // fires after unInit.
            mhandler.removeMessages(HANDLER_EDU_SEND_CLASS_STATISTICS);
            mhandler = null;
        }

        mconfApi = null;
    }

    /**
     * @函数功能说明: 接受到学生邀请
     * @参数说明: [getRoomUrl]
     * @返回值说明: void
     */
    public void parseInviteStudent(String getRoomUrl) {
        _getMeetingInfoXMLByUrl(getRoomUrl);
    }

    /**
     * @函数功能说明: 发送课堂时长
     * @参数说明: []
     * @返回值说明: void
     */
    public void sendClassDuration() {
        //1-120随机数 * 1s
        int randNum = new Random().nextInt(120) + 1;

        Message msg = Message.obtain();
        msg.what = HANDLER_EDU_SEND_CLASS_STATISTICS;
        // arg1 carries the delay in seconds so the handler reports exactly the interval it waited.
        msg.arg1 = randNum;
        mhandler.sendMessageDelayed(msg, randNum * 1000);
    }

    public boolean TbConfEduEv_OnRecvModifyMtgStatus(int ecs_old, int ecs_new, long nTimestampStart) {
        // Status 2 starts a reporting chain; any other value removes the pending messages, which
        // ends the chain.
        if (2 == ecs_new) {
            sendClassDuration();
        } else {
            if (null != mhandler) {
                mhandler.removeMessages(HANDLER_EDU_SEND_CLASS_STATISTICS);
            }
        }
        return false;
    }

    /**
     * @函数功能说明: 发送课堂时长
     * @参数说明: [duration]
     * @返回值说明: void
     */
    private void _reportClassDuration(long duration) {
        // Without join info each tick logs and sends nothing, but the chain keeps rescheduling.
        if (null == mTbJoinInfo) {
            LOG.error("_reportClassDuration,null == mTbJoinInfo");
            return;
        }
        String strMsg = "";

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "updateOnlineTime");
            jsonObject.put("meetingId", mTbJoinInfo.meetingId);
            jsonObject.put("userName", mTbJoinInfo.userName);
            jsonObject.put("onlineTime", duration);
            strMsg = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        String url = String.format(Locale.getDefault(), "http://%s/Shell/execute.php", mTbJoinInfo.siteName);

        RequestParams requestParams = new RequestParams();
        // The JSON goes to the server as a single form field named "data".
        requestParams.put("data", strMsg);
        XMLRestClient.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                // The body is decoded with the platform default charset and only logged.
                String xmlDoc = new String(binaryData);

                LOG.error("onlineTime,xmlDoc" + xmlDoc);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                LOG.error("onlineTime,get xml fail result key = " + error);
            }
        });


        return;
    }


    /**
     * @函数功能说明: 通过请求链接方式获取xml相关信息
     * @参数 url : 请求链接
     * @返回值说明: void
     */
    private void _getMeetingInfoXMLByUrl(String url) {
        XMLRestClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                String xmlDoc = new String(binaryData);

                if (null == mconfApi) {
                    LOG.error("_getMeetingInfoXMLByUrl,null == mconfApi");
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                // Only the status code is logged; the error and body are dropped.
                LOG.error("_getMeetingInfoXMLByUrl,get xml fail result key = " + statusCode);
            }
        });
    }
}
