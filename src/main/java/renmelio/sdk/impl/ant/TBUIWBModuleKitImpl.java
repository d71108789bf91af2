/*
 * Thin adapter for the whiteboard. The parent view, view lookup, new pages, rotation and listener
 * are forwarded unchanged to the annotation module kit given at construction. It keeps no state of
 * its own, so unInitModule has nothing to release.
 */
package renmelio.sdk.impl.ant;

import android.view.View;
import android.view.ViewGroup;

import renmelio.sdk.interfacekit.ITBUIAntModuleKit;
import renmelio.sdk.interfacekit.ITBUIWBModuleKit;
import renmelio.sdk.listener.ITBUIAntModuleKitListener;

/**
 * Annotation views module
 * 
 */
public final class TBUIWBModuleKitImpl implements ITBUIWBModuleKit { 

    private ITBUIAntModuleKit mAntInstance = null;

    public TBUIWBModuleKitImpl(ITBUIAntModuleKit in) {

        mAntInstance = in;
    }

    public void unInitModule() {
    }

    @Override
    public void setWhiteBoardViewParentView(ViewGroup parent) { 

        mAntInstance.setAnnotationParentView(parent);
    }

    @Override
    public View getWhiteBoardView() {

        return mAntInstance.annotationView();
    }

    @Override
    public int addNewWhiteBoardPage() {

        // Returns whatever the annotation kit reports for the added page.
        return mAntInstance.addNewWhiteBoardPage();
    }

    @Override
    public void setAntModuleKitListener(ITBUIAntModuleKitListener listener) {

        // Annotation event callback interface
        mAntInstance.setAntModuleKitListener(listener);
    }

    @Override
    public void rotateContentView(int screenDirection) {

        mAntInstance.rotateContentView(screenDirection);
    }
}
