/*
 * Owns a lazily created ConfDsView for document sharing and moves it between parent containers.
 * Sharing, document count, rotation and listener calls are passed to the annotation module kit
 * given at construction. The view is created on the first setDocShareViewParentView call, so
 * getDocShareView returns null before that and after unInitModule. showSyncInfo forwards only
 * module type 3.
 */
package renmelio.sdk.impl.ant;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.TBSyncInfo;

import renmelio.core.ant.view.ConfDsView;
import renmelio.sdk.interfacekit.ITBUIAntModuleKit;
import renmelio.sdk.interfacekit.ITBUIDSModuleKit;
import renmelio.sdk.listener.ITBUIAntModuleKitListener;

/**
 * DS views module
 * 
 */
public final class TBUIDSModuleKitImpl implements ITBUIDSModuleKit { 

    private ITBUIAntModuleKit mAntInstance = null;
    private Context mContext = null;
    private TBConfMgr mTbConfMgr = null;
    private ConfDsView mDsView = null;

    public TBUIDSModuleKitImpl(ITBUIAntModuleKit in, Context context, TBConfMgr tbConfMgr) {

        mAntInstance = in;
        mContext = context;
        mTbConfMgr = tbConfMgr;
    }

    public void unInitModule() {
        if (mDsView != null) {
            // Detaches the view from its parent before it is released, so no container keeps a
            // released view.
            setDocShareViewParentView(null);
            mDsView.unInit();
            mDsView = null;
        }
    }

    @Override
    public void setDocShareViewParentView(ViewGroup parent) { 
        if (mDsView == null) {
            mDsView = new ConfDsView(mContext);
            // Starts with red and width 44, the same defaults the toolbar uses for its first pen
            // level.
            mDsView.init(mTbConfMgr, Color.RED, 44, null);
        }
        // Android refuses to add a view that already has a parent, so it is removed first. A null
        // parent simply detaches the view.
        ViewGroup vg = (ViewGroup) mDsView.getParent();
        if (vg != null) {
            vg.removeView(mDsView);
        }
        if (parent != null) {
            parent.addView(mDsView);
        }
    }
    
    @Override
    public View getDocShareView() {
    	return mDsView;
    }

    /**
     * A shared screen (module 3) is shown in the DS view; the paint board does not take it.
     */
    public void showSyncInfo(TBSyncInfo syncInfo) {
        // syncInfo is read only once the view exists, so a null syncInfo fails only after the view
        // has been created.
        if (mDsView != null && syncInfo.nModuleType == 3) {
            mDsView.OnAntSyncInfoChanged(syncInfo);
        }
    }

    @Override
    public int sharePicture(final String filePath, int pic_width, int pic_height) {
        return mAntInstance.sharePicture(filePath, pic_width, pic_height);
    }

    @Override
    public boolean isSuperMaxDocumentAmount() {

        return mAntInstance.isSuperMaxDocumentAmount();
    }

    @Override
    public void rotateContentView(int screenDirection) {

        // 通知DS旋转
        mAntInstance.rotateContentView(screenDirection);
    }

    @Override
    public void setAntModuleKitListener(ITBUIAntModuleKitListener listener) {

        mAntInstance.setAntModuleKitListener(listener);
    }
}
