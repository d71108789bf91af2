/*
 * Drives the annotation toolbar by wrapping an AntToolbarItemModule that builds and updates the
 * item views. It keeps the current pen colour and width and whether an annotation request is
 * allowed, and pushes pen changes to an IPenAttributeOption callback. initModule creates the
 * status kit and registers this object for item clicks, so it must run before setAntPermission. On
 * a click the pen item gets the current state attached as view tags, then the pen callback and the
 * outer listener are told in that order. unInitModule resets state to red and width 44 and
 * destroys the items.
 */
package renmelio.sdk.impl.ant;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tb.conf.api.TBConfMgr;

import java.util.List;

import tb.tbconfsdk.R;

import renmelio.core.antEx.toolbar.AntToolbarItemModule;
import renmelio.core.antEx.toolbar.AntToolbarStatusModuleImpl;
import renmelio.core.antEx.toolbar.IAntToolbarStatusKit;
import renmelio.sdk.impl.interfacekit.IAntToolbarMenuItemsListener;
import renmelio.sdk.interfacekit.ITBUIAntToolbarModuleKit;
import renmelio.sdk.listener.ITBUIAntToolbarModuleKitListener;

/**
 * 标注工具条模块
 */
public final class TBUIAntToolbarModuleKitImpl implements ITBUIAntToolbarModuleKit,
        AntToolbarItemModule.AntMenuItemsModuleListener, IAntToolbarMenuItemsListener {

    private IAntToolbarStatusKit mAntToolbarStatusModule;
    /**
     * Set only by setDocChange and read by AntMenuItems_Click, both to tag the pen item and to
     * decide whether a pen click drops back to the unselected state.
     */
    private boolean mbIsCanRequestAS = false;
    private boolean mbAntPermission = false;
    private int mcolorStrokeColor = Color.RED;
    /**
     * Starts at 44, the width _getPenWidth gives for level 1, and is also the fallback for unknown
     * width levels.
     */
    private int mnStrokeWidth = 44;
    private IPenAttributeOption mIPenAttributeOption = null;
    private IAntToolbarMenuItemsStatus mantToolbarMenuItemsStatus = null;
    private ITBUIAntToolbarModuleKitListener mAnnotateBarModuleKitListener = null;

    private AntToolbarItemModule mAntToolbarItemModule;
    /**
     * The item module is built here rather than in initModule, so it outlives unInitModule, and
     * initModule only has to reattach the click listener.
     */
    public TBUIAntToolbarModuleKitImpl(Context context, TBConfMgr tbConfMgr) {

        mAntToolbarItemModule = new AntToolbarItemModule(context);
    }

    public void initModule() {

        mAntToolbarStatusModule = new AntToolbarStatusModuleImpl();
        mAntToolbarItemModule.setAntMenuItemsModuleListener(this);
    }

    public void unInitModule() {

        // The kit listener is cleared through its setter before the status kit is nulled, so the
        // status kit is detached too; reversing these lines would leave it holding the old
        // listener.
        this.setAntToolbarMenuItemsStatus(null);
        this.setAntToolbarModuleKitListener(null);
        mAntToolbarItemModule.setAntMenuItemsModuleListener(null);
        mAntToolbarStatusModule = null;
        mbIsCanRequestAS = false;
        mbAntPermission = false;
        mcolorStrokeColor = Color.RED;
        mnStrokeWidth = 44;
        this.destroyItems();
    }

    public void destroyRes() {

        unInitModule();
        // unInitModule does not clear the pen callback, so only destroyRes drops it.
        mIPenAttributeOption = null;
        mAnnotateBarModuleKitListener = null;
    }

    public void setAntPermission(boolean hasPermission) {

        mbAntPermission = hasPermission;
        // getAntToolbarStatusKit returns null before initModule and after unInitModule, so this
        // call needs the module initialised.
        if (!mbAntPermission) {

            getAntToolbarStatusKit().closeAnnotateBar(mbAntPermission);
        }
        else {

            getAntToolbarStatusKit().openAnnotateBar(mbAntPermission);
        }
    }

    public void setDocChange(boolean bDocChanged, boolean bShareASing, boolean bRemoteCtrlASing) {

        // On a document change the pen, rubber and arrow items are all deselected, and the menu
        // status is told that no stroke is selected.
        if (bDocChanged) {

            mAntToolbarItemModule.setStateFalse();
            mAntToolbarItemModule.setRubberStateFalse();
            mAntToolbarItemModule.setArrowStateFalse();
            if (null != mantToolbarMenuItemsStatus) {
                mantToolbarMenuItemsStatus.AntToolbarMenuItemsStatus_NotSelectStroke();
            }
        }

        // 1.判断发起标注申请的权限
        boolean bCanRequestAS = false;

        if (mbAntPermission) {

            // Example: with permission, sharing AS and not remote-controlling, annotation is
            // turned off, a request is offered and the flag becomes true. While
            // remote-controlling, annotation is enabled instead. Every other call leaves the flag
            // false.
            if (bShareASing && !bRemoteCtrlASing) {
                mAntToolbarItemModule.setAnnotateState(false);
                mAntToolbarItemModule.canReuestAnnotation(true);
                bCanRequestAS = true;
            }
            else {

                mAntToolbarItemModule.setAnnotateEnable();
            }
        }
        else {

            mAntToolbarItemModule.setAnnotateState(false);
        }

        mbIsCanRequestAS = bCanRequestAS;
    }

    public void setPenAttributeCallback(IPenAttributeOption outlet) {

        mIPenAttributeOption = outlet;
    }

    public void setAntToolbarMenuItemsStatus(IAntToolbarMenuItemsStatus inlet) {

        mantToolbarMenuItemsStatus = inlet;
    }

    public IAntToolbarStatusKit getAntToolbarStatusKit() {

        return mAntToolbarStatusModule;
    }

    @Override
    public List<TextView> createItems(int type) {

        return mAntToolbarItemModule.createItems(type);
    }

    public void destroyItems() {

        mAntToolbarItemModule.destroyItems();
    }

    @Override
    public void setStrokeColor(int color) {

        // The item module gets the raw colour code, while the stored colour and the callback get
        // the mapped Color value.
        mAntToolbarItemModule.checkColor(color);
        // 画笔颜色
        mcolorStrokeColor = _getPenColor(color);
        if (null != mIPenAttributeOption) {

            mIPenAttributeOption.PenAttributeOption_setPenColor(mcolorStrokeColor);
        }
    }

    @Override
    public void setStrokeWidth(int width) {

        // 画笔宽度
        mnStrokeWidth = _getPenWidth(width);
        if (null != mIPenAttributeOption) {

            mIPenAttributeOption.PenAttributeOption_setPenWidth(mnStrokeWidth);
        }
    }

    @Override
    public int getStrokeColor(int color) {

        // Only maps the code; the stored pen colour is not changed.
        return _getPenColor(color);
    }

    @Override
    public void setAntToolbarModuleKitListener(ITBUIAntToolbarModuleKitListener listener) {

        mAnnotateBarModuleKitListener = listener;
        // Before initModule the status kit is null, but the listener is still stored and is used
        // for item clicks.
        if (null != mAntToolbarStatusModule) {

            mAntToolbarStatusModule.setAntBarModuleKitListener(listener);
        }
    }

    @Override
    public void IAntToolbarMenuItemsListener_isAnnotationModeChangedWhenStroking(int type, boolean bstait) {

        // With bstait true, types other than 1 and 4 change nothing.
        if (bstait) {

            // 绘制：1为画笔，4为橡皮擦
            if (1 == type) {

                mAntToolbarItemModule.setPenStateTrue();
            }
            else if (4 == type) {

                mAntToolbarItemModule.setRubberStateTrue();
            }
        }
        else {
            // 非标注模式，取消选中
            mAntToolbarItemModule.setStateFalse();
        }
    }

    @Override
    public void AntMenuItems_Click(View view) {

        // The pen state is attached as tags so the pen callback can read the request flag, width
        // and colour from the view itself.
        if (R.id.tb_item_id_pen == view.getId()) {

            // 设置画笔的状态
            view.setTag(R.id.tb_tag_item_stoke_as, mbIsCanRequestAS);
            view.setTag(R.id.tb_tag_item_stoke_width, mnStrokeWidth);
            view.setTag(R.id.tb_tag_item_stoke_color, mcolorStrokeColor);
        }
        else if (R.id.tb_item_id_rubber == view.getId()) {

            // 设置橡皮檫的状态
            view.setTag(R.id.tb_tag_item_stoke_width, (short) 420);
        }
        // Copied before the pen callback runs, so the check below uses the value from click time
        // even if the callback changes the flag.
        boolean bIsCanRequestAS = mbIsCanRequestAS;
        if (null != mIPenAttributeOption) {

            mIPenAttributeOption.PenAttributeOption_onClick(view);
        }

        if (R.id.tb_item_id_pen == view.getId() && bIsCanRequestAS) {
            // 画笔单击重新设置为查看模式，弹出窗口
            mAntToolbarItemModule.setStateFalse();
        }

        // The outer listener is told last, after the toolbar state and the pen callback have been
        // updated.
        if (null != mAnnotateBarModuleKitListener) {

            mAnnotateBarModuleKitListener.ITBUIAntToolbarModuleKitListener_ItemClick(view);
        }
    }

    /**
     * 代理接口，“标注栏”的画笔属性设置接口。
     *
     */
    public interface IPenAttributeOption {

        /**
         * Receives the mapped width: 44, 104 or the current width.
         */
        void PenAttributeOption_setPenWidth(int width);
        /**
         * Receives an android Color value, not the raw colour code.
         */
        void PenAttributeOption_setPenColor(int color);
        void PenAttributeOption_onClick(View view);
    }

    public interface IAntToolbarMenuItemsStatus {

        /**
         * Called only from setDocChange when the document has changed.
         */
        void AntToolbarMenuItemsStatus_NotSelectStroke();
    }

    // 设置笔属性（粗细）
    private int _getPenWidth(int width) {
        // Maps width levels to stroke widths: 1 gives 44 and 2 gives 104.
        int nWidth;
        switch (width) {
            case 1:
                nWidth = 44;
                break;
            case 2:
                nWidth = 104;
                break;
            default:
                nWidth = mnStrokeWidth;
                break;
        }

        return nWidth;
    }
    // 设置笔属性（颜色）
    private int _getPenColor(int color) {
        // Codes 1, 2, 4 and 5 give red, blue, yellow and green. Any other code, for example 3,
        // gives black.
        int colorBack = Color.BLACK;
        switch (color) {
            case 1:
                colorBack = Color.RED;
                break;
            case 2:
                colorBack = Color.BLUE;
                break;
            case 4:
                colorBack = Color.YELLOW;
                break;
            case 5:
                colorBack = Color.GREEN;
                break;
            default:
                break;
        }

        return colorBack;
    }
}
