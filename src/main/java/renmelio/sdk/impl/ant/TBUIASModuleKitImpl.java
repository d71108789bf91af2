/*
 * Holds a listener for the app-share module and forwards the question of whether the shared
 * content is partly hidden to that listener. The listener is set through
 * setITBUIASModuleKitListener and cleared by unInitModule. Once it is cleared,
 * asAntASContentPartialHiding answers false.
 */
package renmelio.sdk.impl.ant;

import android.view.View;
import android.view.ViewGroup;

import renmelio.sdk.interfacekit.ITBUIASModuleKit;
import renmelio.sdk.interfacekit.ITBUIAntModuleKit;
import renmelio.sdk.listener.ITBUIASModuleKitListener;

/**
 * AS views module
 */
public final class TBUIASModuleKitImpl implements ITBUIASModuleKit {

    private ITBUIAntModuleKit mAntInstance = null;
    private ITBUIASModuleKitListener mASModuleKitListener = null;

    public TBUIASModuleKitImpl(ITBUIAntModuleKit in) {

        mAntInstance = in;
    }

    public void unInitModule() {

        // Only the listener is dropped, so a later partial-hiding query falls back to false until
        // a new listener is set.
        mASModuleKitListener = null;
    }

    @Override
    public void setAppShareViewParentView(ViewGroup parent) {


    }

    @Override
    public View getAppShareView() {

        return null;
    }

    @Override
    public void setITBUIASModuleKitListener(ITBUIASModuleKitListener listener) {

        mASModuleKitListener = listener;
    }

    /**
     * 询问监听者AS内容是否被部分遮挡
     *
     * @return 监听者的结果，未设置监听者时为false
     */
    public boolean asAntASContentPartialHiding() {

        return mASModuleKitListener != null ? mASModuleKitListener.ITBUIASModuleKitListener_OnAsAntASContentPartialHiding() : false;
    }
}
