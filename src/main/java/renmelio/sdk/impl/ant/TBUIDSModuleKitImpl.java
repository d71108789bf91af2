package renmelio.sdk.impl.ant;

import android.view.View;
import android.view.ViewGroup;

import renmelio.sdk.interfacekit.ITBUIAntModuleKit;
import renmelio.sdk.interfacekit.ITBUIDSModuleKit;
import renmelio.sdk.listener.ITBUIAntModuleKitListener;

/**
 * DS views module
 * 
 */
public final class TBUIDSModuleKitImpl implements ITBUIDSModuleKit { 

    /**
     * All calls delegate to this instance; a null constructor argument makes each of them throw
     * NullPointerException.
     */
    private ITBUIAntModuleKit mAntInstance = null;

    public TBUIDSModuleKitImpl(ITBUIAntModuleKit in) {

        mAntInstance = in;
    }

    public void unInitModule() {
    }

    @Override
    public void setDocShareViewParentView(ViewGroup parent) { 
    }
    
    @Override
    public View getDocShareView() {
    	// Always null; this module provides no view of its own.
    	return null;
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

        // The listener is handed to the ant instance; no copy is kept here.
        mAntInstance.setAntModuleKitListener(listener);
    }
}
