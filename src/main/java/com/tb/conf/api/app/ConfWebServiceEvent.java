/*
 * Builds the requests a mobile conference client sends to its web service and starts each one
 * asynchronously. Every public method creates an AsyncBaseCallWS bound to the caller's listener
 * and certificate. It fills a request DTO with a target address, identity fields and a JSON
 * "option" string, calls execute, and returns the running task. Create and join requests derive
 * the service address from the site name and also pass that name with its http or https scheme
 * stripped. The bitrate and log requests take a ready-made service address instead.
 */
package com.tb.conf.api.app;

import android.text.TextUtils;
import android.util.Log;

import com.tb.webservice.api.AsyncBaseCallWS;
import com.tb.webservice.api.ITbWebListener;
import com.tb.webservice.struct.conf.BitStreamObtainDTO;
import com.tb.webservice.struct.conf.BitStreamRecordDTO;
import com.tb.webservice.struct.conf.CreateConfInfo;
import com.tb.webservice.struct.conf.JoinConfDTO;
import com.tb.webservice.struct.conf.LogRecordDTO;

import java.security.cert.Certificate;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfWebServiceEvent {
    public final static String webservice_address = "%s/common/webService/MoblieService.php?wsdl";

    /**
     * Starts a conference-creation call. userPasswod goes to the CreateConfInfo constructor as the
     * user's password, while meetingPassword travels only inside the option JSON as hostPwd.
     */
    public AsyncBaseCallWS<CreateConfInfo> createConf(ITbWebListener listener, String siteName,
                                                      String meetingTopic, String username, int userType,
                                                      String userDisplayName, String userPasswod,
                                                      String meetingPassword, long duration,
                                                      boolean autoAdjustVideoBitrate, Certificate certificate) {
        AsyncBaseCallWS<CreateConfInfo> taskLogin = new AsyncBaseCallWS<>(listener, certificate);
        String webserviceurl = String.format(webservice_address, siteName);
        // The full address keeps the scheme while the site name in the DTO does not; a name
        // without a scheme is used unchanged for both.
        String sitename = _removeSiteNameURLPrefix(siteName);
        CreateConfInfo createDTO = new CreateConfInfo(webserviceurl, sitename, username, userDisplayName, meetingTopic, userPasswod);
        // Every value except hostPwd is wrapped in quotes, so numbers and the boolean arrive as
        // JSON strings: userType 1, duration 60 and false give "userType":"1",
        // "meetingDuration":"60" and "autoAdjustVideoBitrate":"false". meetingType and mType are
        // always "2" and "3". Only hostPwd is escaped, through JSONObject.quote, and a null
        // meetingPassword becomes the quoted text "null" because String.valueOf turns null into
        // "null".
        createDTO.setOption(String.format(Locale.getDefault(),
                "{\"userType\":\"%s\",\"hostPwd\":%s,\"meetingType\":\"%s\",\"meetingDuration\":\"%s\",\"mType\":\"%s\",\"autoAdjustVideoBitrate\":\"%s\"}",
                userType, JSONObject.quote(String.valueOf(meetingPassword)), 2, duration, 3, autoAdjustVideoBitrate));
        // execute runs before the return, so the caller receives a task that has already been
        // started.
        taskLogin.execute(createDTO);

        return taskLogin;
    }

    /**
     * Joins an existing meeting with a forceJoin flag in the options; unlike joinWebServiceConf it
     * sends no agreement value.
     */
    public AsyncBaseCallWS<JoinConfDTO> ForceJoinWebServiceConf(ITbWebListener listener, String siteName, String meetingId, String username, int userType, String userDisplayName, String userPassword, boolean forceJoined, String headPortrait,Certificate certificate) {
        AsyncBaseCallWS<JoinConfDTO> taskJoinConf = new AsyncBaseCallWS<>(listener, certificate);
        String webserviceurl = String.format(webservice_address, siteName);
        String sitename = _removeSiteNameURLPrefix(siteName);
        JoinConfDTO joinConfDTO = new JoinConfDTO(webserviceurl, sitename, username, meetingId, userPassword, userDisplayName);
        // The option starts empty, so if building the JSON throws, the request is still sent with
        // an empty option string instead of failing.
        String optionLine = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userType", userType);
            jsonObject.put("forceJoin", forceJoined);
            // JSONObject.put removes the key when the value is null, so a null headPortrait just
            // leaves that field out.
            jsonObject.put("headPortrait", headPortrait);
            optionLine = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        joinConfDTO.setOption(optionLine);
        taskJoinConf.execute(joinConfDTO);

        return taskJoinConf;
    }

    /**
     * The same join request without forceJoin but with loginAgreement under the key "agreement".
     * The parameter order differs from ForceJoinWebServiceConf, with userDisplayName and
     * userPassword before userType, so arguments must not be copied across unchanged.
     */
    public AsyncBaseCallWS<JoinConfDTO> joinWebServiceConf(ITbWebListener listener, String siteName, String meetingId, String username, String userDisplayName, String userPassword, int userType, String headPortrait, int loginAgreement,Certificate certificate) {
        AsyncBaseCallWS<JoinConfDTO> taskJoinConf = new AsyncBaseCallWS<>(listener, certificate);
        String webserviceurl = String.format(webservice_address, siteName);
        String sitename = _removeSiteNameURLPrefix(siteName);
        JoinConfDTO joinConfDTO = new JoinConfDTO(webserviceurl, sitename, username, meetingId, userPassword, userDisplayName);
        String optionLine = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userType", userType);
            jsonObject.put("headPortrait", headPortrait);

            jsonObject.put("agreement", loginAgreement);
            optionLine = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        joinConfDTO.setOption(optionLine);
        taskJoinConf.execute(joinConfDTO);

        return taskJoinConf;
    }



    /**
     * Reports one bitrate sample to the given service address, used as is rather than built from a
     * site name. Status and reason codes go into the JSON as numbers, and the bitrate values stay
     * strings as supplied.
     */
    public AsyncBaseCallWS<BitStreamRecordDTO> reportBitStream(ITbWebListener listener, String
            webservieaddress, String apikey, int requestNo, String appId, String meetingId, String maxusename,
                                                               String nickname, String hardwareinfo, String
                                                                       softwareinfo, String upbitrate, String downbitrate,
                                                               int isvideomeeting,int screenMode, int audiostatus, int
                                                                       audioreasioncode, int videostatus, int videoreasoncode, Certificate certificate) {
        AsyncBaseCallWS<BitStreamRecordDTO> taskRecord = new AsyncBaseCallWS<>(listener, certificate);
        BitStreamRecordDTO bitStreamRecordDTO = new BitStreamRecordDTO(webservieaddress, apikey, requestNo);
        String optionLine = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appId", appId);
            jsonObject.put("meetingId", meetingId);
            jsonObject.put("userName", maxusename);
            jsonObject.put("displayName", nickname);
            jsonObject.put("hardware", hardwareinfo);
            jsonObject.put("software", softwareinfo);
            jsonObject.put("upBitrate", upbitrate);
            jsonObject.put("downBitrate", downbitrate);
            jsonObject.put("screenMode",screenMode);

            jsonObject.put("audioStatus", audiostatus);
            jsonObject.put("audioReason", audioreasioncode);
            jsonObject.put("videoStatus", videostatus);
            jsonObject.put("videoReason", videoreasoncode);
            // clientType and format are fixed at 2 and 0 for every call.
            jsonObject.put("clientType", 2);
            jsonObject.put("format", 0);
            optionLine = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The finished option line is written to the debug log before sending; it is empty if
        // building it failed.
        Log.d("report","report bitrate"+optionLine);
        bitStreamRecordDTO.setOption(optionLine);
        taskRecord.execute(bitStreamRecordDTO);

        return taskRecord;
    }

    /**
     * Requests bitrate data; here meetingId is an int and reaches the JSON as a number, unlike the
     * string meetingId in reportBitStream.
     */
    public AsyncBaseCallWS<BitStreamObtainDTO> obtainBitStream(ITbWebListener listener, String
            webservieaddress, String apikey,int requestNo, String appId, int meetingId, String maxusename, int
                                                                       kbitbyperSec, Certificate certificate) {
        AsyncBaseCallWS<BitStreamObtainDTO> taskObtain = new AsyncBaseCallWS<>(listener, certificate);
        BitStreamObtainDTO obtainDTO = new BitStreamObtainDTO(webservieaddress, apikey, requestNo);
        String optionLine = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appId", appId);
            jsonObject.put("meetingId", meetingId);
            jsonObject.put("userName", maxusename);
            // The kbitbyperSec argument is sent under the key "format".
            jsonObject.put("format", kbitbyperSec);
            optionLine = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        obtainDTO.setOption(optionLine);
        taskObtain.execute(obtainDTO);

        return taskObtain;
    }

    /* Reports conference log info to the server.
     * @param listener   http request result callback.
     * @param apikey     http key info.
     * @param meetingId  meeting id.
     * @param type       user action.
     * @param reason     user behavior reason.
     * @param hardWareInfo hardware info.
     * @param softWareInfo software info.
     * @param seqID      sequence id.
     *
     * @return the started request task */
    public AsyncBaseCallWS<LogRecordDTO> reportConfInfoLog(ITbWebListener listener, String
            webservieaddress,String apikey,int requestNo, String appId, String meetingId, String maxUserName,
                                                           String nickName, int type, int reason, long reasonCode, String leftReasonInfo,
                                                           String hardWareInfo, String softWareInfo, int clientType, short seqID, Certificate certificate) {
        AsyncBaseCallWS<LogRecordDTO> taskRecord = new AsyncBaseCallWS<>(listener, certificate);
        LogRecordDTO bitStreamRecordDTO = new LogRecordDTO(webservieaddress, apikey, requestNo);
        String optionLine = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appId", appId);
            jsonObject.put("meetingId", meetingId);
            jsonObject.put("userName", maxUserName);
            jsonObject.put("displayName", nickName);
            jsonObject.put("userAction", type);
            jsonObject.put("reason", reason);
            // reasonCode is a long, so 64-bit codes such as those handled by
            // TBConfKitErrorCodeInfo reach the JSON intact.
            jsonObject.put("reasonCode", reasonCode);
            jsonObject.put("reasonInfo", leftReasonInfo);
            jsonObject.put("hardware", hardWareInfo);
            jsonObject.put("software", softWareInfo);
            jsonObject.put("clientType", 2);
            // seqID is widened from short to int, so it is written as a plain JSON number.
            jsonObject.put("sequenceId", seqID);
            optionLine = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("report","report conflog"+optionLine);
        bitStreamRecordDTO.setOption(optionLine);
        taskRecord.execute(bitStreamRecordDTO);

        return taskRecord;
    }

    private String _removeSiteNameURLPrefix(String siteName) {
        if (!TextUtils.isEmpty(siteName)) {
            String httpsPrefix = "https://";
            String httpPrefix = "http://";
            String sitename = siteName;
            if (sitename.startsWith(httpsPrefix)) {
                sitename = siteName.substring(httpsPrefix.length());
            } else if (siteName.startsWith(httpPrefix)) {
                sitename = siteName.substring(httpPrefix.length());
            }
            siteName = sitename;
        }
        return siteName;
    }
}
