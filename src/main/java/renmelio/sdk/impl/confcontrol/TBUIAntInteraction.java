/*
 * Connects the annotation module kit to video playback and document-change events by registering
 * itself as both listeners. initModule registers it and unInitModule clears both registrations on
 * the kit given to the constructor. The callbacks create no view and report true for every remove,
 * start, stop and document-change event. The conference manager, video kit and toolbar kit are
 * only stored.
 */
package renmelio.sdk.impl.confcontrol;

import android.view.View;

import com.tb.conf.api.TBConfMgr;

import renmelio.core.antEx.listener.ITBAntDocChangeListener;
import renmelio.core.antEx.listener.ITBAntVideoPlayListener;
import renmelio.sdk.impl.TBUIAntModuleKitImpl;
import renmelio.sdk.impl.TBUIConfToolbarModuleKitImpl;
import renmelio.sdk.impl.TBUIVideoModuleKitImpl;

/**
 * 标注与视频播放、文档变化的交互模块
 * 
 */
public class TBUIAntInteraction implements ITBAntVideoPlayListener, ITBAntDocChangeListener {

    private TBConfMgr mTBConfMgr;
    private TBUIVideoModuleKitImpl mvideoModuleKitImpl = null;
    private TBUIAntModuleKitImpl mantModuleKitImpl = null;
    private TBUIConfToolbarModuleKitImpl mconfToolbarModuleKitImpl = null;

    public TBUIAntInteraction(TBConfMgr TBConfMgr, TBUIAntModuleKitImpl in, TBUIVideoModuleKitImpl videoMoule,
            TBUIConfToolbarModuleKitImpl confToolbar) {
        mTBConfMgr = TBConfMgr;
        mvideoModuleKitImpl = videoMoule;
        mantModuleKitImpl = in;
        mconfToolbarModuleKitImpl = confToolbar;
    }

    public void initModule() {
    	
    	// Both listeners point at this object, so the annotation kit calls back here for video and
    	// document events.
    	mantModuleKitImpl.setAntVideoPlayListener(this);
        mantModuleKitImpl.setAntDocChangeListener(this);
    }

    public void unInitModule() {
    	
    	// Set to null so the annotation kit stops calling this object after teardown.
    	mantModuleKitImpl.setAntVideoPlayListener(null);
        mantModuleKitImpl.setAntDocChangeListener(null);
    }

    @Override
    public View AntPlayVideo_createView(short uSrcUserID, int nDataID, int nDashBoardID) {

    	// not use
        return null;
    }

    @Override
    public boolean AntPlayVideo_removeView(short uSrcUserID, int nDataID, int nDashBoardID, View playview) {

        // Reports removal as done even though this class never created a view.
        return true;
    }

    @Override
    public boolean AntPlayVideo_ScanerVideoStartPlay(short uSrcUserID, int nDataID, int nDashBoardID) {

    	// not use
        return true;
    }

    @Override
    public boolean AntPlayVideo_ScanerVideoStopPlay(short uSrcUserID, int nDataID, int nDashBoardID) {

    	// not use
        return true;
    }

    @Override
    public boolean AntPlayVideo_AsVideoStartPlay(short uSrcUserID, int nDataID, int nDashBoardID) {

        return true;
    }

    @Override
    public boolean AntPlayVideo_AsVideoStopPlay(short uSrcUserID, int nDataID, int nDashBoardID) {

        return true;
    }

    @Override
    public boolean TBAntDocChange_OnAntDocOrPageCountChange() {

		 // Reports the page or document count change as handled without acting on it.
		 return true;
    }
}
