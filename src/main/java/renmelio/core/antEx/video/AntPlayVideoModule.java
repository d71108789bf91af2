/*
 * Reacts to annotation sync-info changes from TBConfMgr by choosing which player runs
 * (AntPlayAntASVideo or AntPlayScanerVideo) and swapping the view shown for it. The constructor
 * registers this module as the manager's ant video listener, so the manager drives
 * TbAntSink_OnSyncInfoChanged and the start/stop callbacks. A player view is created by the
 * ITBAntVideoPlayListener for the current subscription triple (uid, channel, data type) and handed
 * to the IUIAntVideoViewListener for display. The same triple is passed back when that view is
 * removed. The triple, the current view and both listeners are state shared across all callbacks,
 * and unInitModule resets the listeners and the triple.
 */
package renmelio.core.antEx.video;

import android.view.View;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.listener.ITBAntVideoListener;
import com.tb.conf.api.struct.TBSyncInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.base.ITBBaseModule;
import renmelio.core.antEx.listener.ITBAntVideoPlayListener;

public class AntPlayVideoModule implements ITBAntVideoListener,ITBBaseModule{


    /**
     * Registers with the manager at once, so callbacks can arrive as soon as construction ends;
     * both listener fields are still null then, and each callback checks them before use.
     */
    public   AntPlayVideoModule(TBConfMgr confMgr){
        mConfMgr = confMgr;
        mConfMgr.setAntVideoListener(this);
    }



    @Override
    public void initModule() {

    }

    @Override
    public void unInitModule() {
        // Clears both listeners and zeroes the subscription triple so a later init starts with no
        // view owner.
        mbAsAntStatus = false;
        setAntPlayVideoViewListener(null);
        setAntVideoPlayListener(null);
        mcurrentSubscibeUid=0;
        mcurrentSubscibeChannelID=0;
        mcurrentSubscibeDataType=0;
    }


    @Override
    public void createResource() {

    }

    @Override
    public void destroyResource() {
        mConfMgr = null;
    }

    public void TbAntSink_OnSyncInfoChanged(TBSyncInfo syncInfo, TBSyncInfo oldSyncInfo,boolean bAsAnnotateActivated) {

        // _isTheSameDoc returns true when module type, doc id and page id all match the previous
        // info, so the handler returns early and only acts when at least one of the three changed.
        if(_isTheSameDoc(syncInfo, oldSyncInfo)){
            LOG.warn("TbAntSink_OnSyncInfoChanged,module,docid,pageidnot the same");
            return;
        }

        // Each branch first stops the player that does not fit the new module type, then tears
        // down and, where needed, rebuilds the view; module types other than 3 and 12 stop both
        // players and drop the view.
        switch (syncInfo.nModuleType ) {

            case 3:
                // Stores the activation flag passed by the manager before acting on it.
                mbAsAntStatus=bAsAnnotateActivated;
                mConfMgr.AntStopPlayScanerVideo(false);
                // When annotation is active the AS stream is stopped and its view removed with no
                // replacement; when inactive a fresh view is built and AS playback started.
                if(bAsAnnotateActivated==true){
                    mConfMgr.AntStopPlayAntASVideo(false);
                    //停止扫描仪播放器，释放资源
                    if(null != mASPlayVideoView) {
                        if(mantPlayVideoViewListener!=null){
                            mantPlayVideoViewListener.AntVideoView_removeView(mASPlayVideoView);
                        }
                        if(mvideoPlayListener!=null){
                            mvideoPlayListener.AntPlayVideo_removeView(mcurrentSubscibeUid,mcurrentSubscibeChannelID,mcurrentSubscibeDataType,mASPlayVideoView);
                        }
                        // Set after removeView so the removal still reports the triple the view
                        // was created with; (0, 0, 2) matches what the AS start and stop callbacks
                        // send.
                        _setSubScribeVideo((short) 0, 0, 2);
                        mASPlayVideoView=null;
                    }
                }else{
                    if(mvideoPlayListener!=null){
                        if(mASPlayVideoView!=null) {
                            if(mantPlayVideoViewListener!=null){
                                mantPlayVideoViewListener.AntVideoView_removeView(mASPlayVideoView);
                            }
                            //停止AS文档帧流，释放资源
                            mvideoPlayListener.AntPlayVideo_removeView(mcurrentSubscibeUid,mcurrentSubscibeChannelID,mcurrentSubscibeDataType,mASPlayVideoView);
                        }
                        _setSubScribeVideo((short) 0, 0, 2);
                        // The new view is created for the triple just set, so the next removal
                        // sees the same uid, channel and data type it was built with.
                        mASPlayVideoView = mvideoPlayListener.AntPlayVideo_createView(mcurrentSubscibeUid,mcurrentSubscibeChannelID,mcurrentSubscibeDataType);
                        if(mantPlayVideoViewListener!=null){
                            mantPlayVideoViewListener.AntVideoView_addView(mASPlayVideoView);
                        }
                    }
                    // Runs even when no video listener is set, in which case AS playback starts
                    // with no view created for it.
                    mConfMgr.AntPlayAntASVideo(false);
                }
                break;

            case 12:
                // Module type 12 stops AS playback first, then swaps in a view for triple (1, 1,
                // 3) before the scanner player is started.
                mConfMgr.AntStopPlayAntASVideo(false);
                if (mvideoPlayListener!=null){
                    if(mASPlayVideoView!=null){
                        if(mantPlayVideoViewListener!=null){
                            mantPlayVideoViewListener.AntVideoView_removeView(mASPlayVideoView);
                        }
                        //停止AS批注时，先停止AS文档帧流，释放资源
                        mvideoPlayListener.AntPlayVideo_removeView(mcurrentSubscibeUid,mcurrentSubscibeChannelID,mcurrentSubscibeDataType,mASPlayVideoView);
                    }
                    _setSubScribeVideo((short)1, 1, 3);
                    mASPlayVideoView = mvideoPlayListener.AntPlayVideo_createView(mcurrentSubscibeUid,mcurrentSubscibeChannelID,mcurrentSubscibeDataType);
                    if(mantPlayVideoViewListener!=null){
                        mantPlayVideoViewListener.AntVideoView_addView(mASPlayVideoView);
                    }
                }
                // Like the AS branch, scanner playback starts whether or not a view could be
                // created.
                mConfMgr.AntPlayScanerVideo(false);
                break;
            default:
                mConfMgr.AntStopPlayAntASVideo(false);
                mConfMgr.AntStopPlayScanerVideo(false);
                //停止扫描仪播放器，释放资源
                if(null != mASPlayVideoView) {
                    if(mantPlayVideoViewListener!=null){
                        mantPlayVideoViewListener.AntVideoView_removeView(mASPlayVideoView);
                    }

                    if(mvideoPlayListener!=null){
                        mvideoPlayListener.AntPlayVideo_removeView(mcurrentSubscibeUid,mcurrentSubscibeChannelID,mcurrentSubscibeDataType,mASPlayVideoView);
                    }
                    // The subscription triple is kept here, unlike the annotation-active branch,
                    // which resets it to (0, 0, 2).
                    mASPlayVideoView=null;
                }
                break;
        }
    }

    /**
     * Forwards the AS start event with triple (0, 0, 2) to the play listener and returns false;
     * nothing here subscribes or changes state.
     */
    @Override
    public boolean TbAntSink_OnAsAntStartPlayVideo() {
        if(mvideoPlayListener!=null){
            mvideoPlayListener.AntPlayVideo_AsVideoStartPlay((short)0, 0, 2);
        }
        return false;
    }

    @Override
    public boolean TbAntSink_OnAsAntStopPlayVideo() {
        if(mvideoPlayListener!=null){
            mvideoPlayListener.AntPlayVideo_AsVideoStopPlay((short)0, 0, 2);
        }
        return false;
    }

    /**
     * Unsubscribes the user's video on the manager before notifying the play listener with data
     * type 3, then returns true.
     */
    @Override
    public boolean TbAntSink_OnScanerVideoStopPlayVideo(short uid, int nChannelId) {
        mConfMgr.MediaMobileUnSubscribeUserVideo(uid, nChannelId);
        if(mvideoPlayListener!=null){
            mvideoPlayListener.AntPlayVideo_ScanerVideoStopPlay(uid, nChannelId, 3);
        }
        return true;
    }

    /**
     * Subscribes the given user and channel with mode byte 5, then notifies the listener; uid and
     * channel come from the manager, not from the stored triple.
     */
    @Override
    public boolean TbAntSink_OnScanerVideoStartPlayVideo(short uid, int nChannelId) {
        mConfMgr.MediaMobileSubscribeUserVideo(uid, nChannelId, (byte) 5);
        if(mvideoPlayListener!=null){
            mvideoPlayListener.AntPlayVideo_ScanerVideoStartPlay(uid, nChannelId, 3);
        }
        return true;
    }

    public void setAntVideoPlayListener(ITBAntVideoPlayListener listener){
        mvideoPlayListener =  listener;
    }

    public void setAntPlayVideoViewListener(IUIAntVideoViewListener listener){
        mantPlayVideoViewListener = listener;
    }

     //术语中的扫描仪播放器，AS播放器，批注播放器

    private IUIAntVideoViewListener mantPlayVideoViewListener = null;
    private ITBAntVideoPlayListener mvideoPlayListener = null;

    /**
     * The view currently created by the play listener and shown through the UI listener; null when
     * nothing is displayed.
     */
    private View mASPlayVideoView = null;

    private TBConfMgr mConfMgr;

    private boolean mbAsAntStatus;

    private Logger LOG = LoggerFactory.getLogger(AntPlayVideoModule.class);




    /**
     * Only writes the three subscription fields and makes no manager calls.
     */
    private void _setSubScribeVideo(short uid,int channelID,int datatype){
        mcurrentSubscibeUid=uid;
        mcurrentSubscibeChannelID=channelID;
        mcurrentSubscibeDataType=datatype;
    }

    /**
     * Compares only nModuleType, nDocId and nPageId, ignoring other fields; a null argument throws
     * before any result.
     */
    private boolean _isTheSameDoc(TBSyncInfo syncInfo,TBSyncInfo oldSyncInfo){
        boolean bSameDoc=true;
        if(oldSyncInfo.nModuleType != syncInfo.nModuleType||
                oldSyncInfo.nDocId != syncInfo.nDocId||
                oldSyncInfo.nPageId != syncInfo.nPageId)
        {
            LOG.warn("_isTheSameDoc,module,docid,pageidnot the same");
            bSameDoc= false;
        }
        return bSameDoc;
    }


    //ui listener
    public interface IUIAntVideoViewListener {
        /**
         * Callers in this module ignore the returned boolean.
         */
        boolean AntVideoView_addView(View videoview);
        boolean AntVideoView_removeView(View videoview);
    }


    /**
     * Identity used to create and remove the current view; starts at zero and is zeroed again by
     * unInitModule.
     */
    private short mcurrentSubscibeUid=0;
    private int mcurrentSubscibeChannelID=0;
    private int mcurrentSubscibeDataType=0;


}
