/*
 * Adapts the RENMELIO SDK's conference UI module to the WYVideoService interface. Every call goes
 * through the SDK singleton taken in the constructor, so all instances drive the same module. The
 * inner TBListener receives SDK callbacks and forwards five of them to the WYVideoServiceListener
 * stored in mListener: pre-join, own join, own leave, and other users joining or leaving. Room
 * methods return the SDK's integer code. They return -1 when the SDK call throws, except joinRoom,
 * and createRoom returns -1 without calling the SDK.
 */
package com.talvetor.echat.video;

import android.content.Context;

import com.tb.conf.api.struct.CTBUserEx;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.sdk.RENMELIO;
import renmelio.sdk.listener.ITBUIConfModuleListener;

/**
 * WYVideoService backed by the RENMELIO singleton's conference UI module.
 */
public class DorraRiaService implements WYVideoService {

    private Logger LOG = LoggerFactory.getLogger(DorraRiaService.class);
    private RENMELIO tbConfKit;
    private static String TAG = "TechBirdgeService";
    private Context mContext;
    WYVideoServiceListener mListener;
    public DorraRiaService(){
        this.tbConfKit = RENMELIO.getInstance();
    }
    @Override
    public int init(Context context, String appKey, String params) {
        int result = -1;
        this.mContext = context;
        try {
            // The module is uninitialized before every initModule. Its result is only logged and
            // does not change the value returned.
            int unInitResult = tbConfKit.getConfUIModuleKit().unInitModule();
            LOG.debug("unInitModule: " + unInitResult);
            result = tbConfKit.getConfUIModuleKit().initModule(params);
            LOG.debug("initModule: " + result);
        } catch (Exception e) {
            // An exception from either SDK call makes init return -1.
            result = -1;
        }
        return result;
    }

    @Override
    public int createRoom(String paramCreate, String paramStartRoom) {
        // Returns -1 without calling the SDK; neither argument is used.
        return -1;
    }

    @Override
    public int preJoinRoom(String conferenceInfo) {
        int  result = tbConfKit.getConfUIModuleKit().preJoinConf(conferenceInfo);
        LOG.debug("preJoinConf: " + result);
        // Logs the process id, thread id and thread name of the caller.
        LOG.debug("preJoinConf : ViewRootImpl " + android.os.Process.myPid() + " Thread: "
                + android.os.Process.myTid() +" name " + Thread.currentThread().getName());
        return result;
    }

    @Override
    public int joinRoom(String paramEntry) throws Exception {
            // The result of joinConf is discarded. The method returns 1 whenever joinConf does not
            // throw, and exceptions reach the caller instead of becoming -1.
            tbConfKit.getConfUIModuleKit().joinConf();
            return 1;
    }

    @Override
    public int exitRoom() {
        int rt = -1;
        try{
            // Differs from closeRoom only in passing false rather than true to leaveConf.
            rt = tbConfKit.getConfUIModuleKit().leaveConf(false);
        }catch (Exception e){

        }

        return rt;
    }

    @Override
    public int closeRoom() {
        int rt = -1;
        try{
            rt = tbConfKit.getConfUIModuleKit().leaveConf(true);
        }catch (Exception e){

        }
        return rt;
    }

    @Override
    public void setListener (WYVideoServiceListener listener) {
        this.mListener = listener;
        try{
            // A new TBListener is registered on every call, even when listener is null. The
            // callbacks read mListener when they fire, so a later setListener swaps the target.
            tbConfKit.getConfUIModuleKit().setConfUIListener(new TBListener());
        }catch(Exception e){

        }
    }

    @Override
    public void changeMode(String mode) {
        // A String switch throws NullPointerException for a null mode. Only "voice" changes
        // anything; "video" and unknown values do nothing.
        switch (mode) {
            case "voice":
                JSONObject obj = new JSONObject();
                try {
                    // talkMode is sent as the string "1" inside a JSON option object.
                    obj.put("talkMode","1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // RENMELIO.getInstance() returns the same singleton held in tbConfKit.
                RENMELIO.getInstance().getConfUIModuleKit().setOption(obj.toString());
                break;
            case "video":
                break;
        }
    }

    @Override
    public void changeMuteModel(boolean mute) {
        RENMELIO.getInstance().getAudioModuleKit().audioInputDeviceMute(mute);
    }

    @Override
    public void changeSpeakerModel(boolean w) {
    }

    /**
     * Each callback returns false to the SDK, whether or not it forwards anything.
     */
    class TBListener implements ITBUIConfModuleListener {

        @Override
        public boolean TbConfNotification_OnMeetingCreated(long lConfId,
                                                           String lpConfName, String lpRoomInfo) {
            return false;
        }

        @Override
        public boolean TbConfNotification_OnMeetingInfo(String jsonInfo) {
            return false;
        }

        @Override
        public boolean TbConfNotification_OnMeetingPreJoined() {
            if(mListener != null){
                mListener.onPreJoin();
            }
            return false;

        }

        @Override
        public boolean TbConfNotification_OnMeetingJoined(long wresult,
                                                          String errMsg, boolean isReconnecting) {
            // A wresult of 0 becomes onSelfJoin(0, true); any other code is passed on with false.
            if (wresult==0) {
                if(mListener != null){
                    mListener.onSelfJoin(wresult,true);
                }
            }else {
                if(mListener != null){
                    mListener.onSelfJoin(wresult,false);
                }
            }
            return false;
        }

        @Override
        public boolean TbConfNotification_OnMeetingLeft(long wresult,
                                                        String errMsg, boolean isReconnecting) {

            if(mListener != null){
                // isReconnecting is passed straight through as the second argument of onSelfLeft.
                mListener.onSelfLeft(wresult, isReconnecting);
            }

            return false;
        }

        @Override
        public boolean TbConfNotification_OnUserJoined(CTBUserEx ctbUserEx) {
            if(ctbUserEx != null) {
                // uid is cast to int only for the log line. A null user is neither logged nor
                // forwarded.
                LOG.debug("TbConfNotification_OnUserJoined, uid: "+(int) ctbUserEx.uid);
            }
            if(mListener != null && ctbUserEx != null) {
                mListener.onUserJoined(ctbUserEx);
            }
            return false;
        }

        @Override
        public boolean TbConfNotification_OnUserUpdate(CTBUserEx ctbUserEx) {

            return false;
        }

        @Override
        public boolean TbConfNotification_OnUserLeft(CTBUserEx ctbUserEx) {
            if(ctbUserEx != null) {
                LOG.debug("TbConfNotification_OnUserLeft, uid: " + (int) ctbUserEx.uid);
            }
            if(mListener!=null  && ctbUserEx != null){
                mListener.onUserLeft(ctbUserEx);
            }
            return false;
        }
    }

}
