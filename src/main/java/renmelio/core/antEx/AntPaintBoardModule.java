/*
 * Coordinates the annotation paint board. It registers as the conference manager's stroke listener
 * and sends stroke, clear-screen and whiteboard background events to the draw module, but only
 * when the event's module, doc and page match the local sync info and a content size is known. The
 * sync-info module reports page changes, content size, cache creation and redraw requests through
 * callbacks, which this class turns into draw module calls. It also has the background image
 * module load the page background. The lifecycle order is constructor, initModule, unInitModule,
 * then destroyRes, which releases the arrow bitmap and unregisters from the manager.
 */
package renmelio.core.antEx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.listener.ITBAntStrokeListener;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;
import com.tb.conf.api.struct.ant.CAntWBBgPicInfo;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.base.utils.BitmapUtils;
import tb.base.utils.TBSize;
import tb.tbconfsdk.R;

import renmelio.core.antEx.module.TBUIAntModule;
import renmelio.core.antEx.paintboard.AntBgImageModule;
import renmelio.core.antEx.paintboard.AntSyncInfoModule;
import renmelio.core.antEx.paintboard.drawmodule.impl.AntDrawModule;
import renmelio.core.antEx.paintboard.drawmodule.interfacekit.DrawStrokeConfigKit;
import renmelio.sdk.impl.interfacekit.IAntToolbarMenuItemsListener;

public class AntPaintBoardModule implements ITBAntStrokeListener,
                                            AntSyncInfoModule.IAntSyncInfoModuleListener,
                                            AntDrawModule.AntDrawModuleListener {

    private Logger LOG = LoggerFactory.getLogger(AntPaintBoardModule.class);
    private Context mContext;
    private TBConfMgr mtbConfMgr;

    private AntDrawModule mantDrawModule;
    private AntSyncInfoModule mantSyncInfoModule;
    private AntBgImageModule mantBgImageModule;

    /**
     * Arrow bitmap decoded once in the constructor, handed to the draw module in initModule and
     * recycled in destroyRes.
     */
    private Bitmap mbmpArrow = null;
    /**
     * Optional; while it is null, annotation mode changes made during stroking are not forwarded.
     */
    private IAntToolbarMenuItemsListener antToolBarMenuItemsKit;


    public AntPaintBoardModule(Context context, TBConfMgr tbConfMgr)
    {
        mContext = context;
        mtbConfMgr = tbConfMgr;
        // Registration starts here rather than in initModule, and only destroyRes removes it.
        mtbConfMgr.setAntStrokeListener(this);

        mantDrawModule = new AntDrawModule(context, tbConfMgr);
        mantSyncInfoModule = new AntSyncInfoModule(mtbConfMgr);
        mantBgImageModule = new AntBgImageModule(mtbConfMgr);

        mbmpArrow = BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_white_direct);

    }

    /**
     * Clears the draw module's arrow reference before recycling the bitmap, so the draw module
     * never holds a recycled bitmap. unInitModule is not called here, and because every submodule
     * is nulled, no other method can be used afterwards.
     */
    public void destroyRes()
    {
        mantDrawModule.setArrowImage(null);

        if (mbmpArrow != null && !mbmpArrow.isRecycled()) {
            mbmpArrow.recycle();
            mbmpArrow = null;
        }

        mantDrawModule = null;
        mantSyncInfoModule = null;
        mantBgImageModule = null;

        mtbConfMgr.setAntStrokeListener(null);
        mtbConfMgr = null;
    }

    public void initModule()
    {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The stored DPI is capped at 96: a density above 96 stores 96, and one at or below stores
        // the density itself. For example, 480 gives 96 and 72 gives 72.
        int nAntDPI = 96;
        if (dm.densityDpi > nAntDPI) {
            final float dpi = dm.densityDpi / nAntDPI;
        } else {
            nAntDPI = dm.densityDpi;
        }
        // Written into the AntConfig held by the TBUIAntModule singleton, where other annotation
        // code can read it.
        TBUIAntModule.getSingleInstance().getAntConfig().setAntDPI(nAntDPI);

        // Submodules start in the order background, sync, draw, and this class becomes a listener
        // of the sync and draw modules only after their own initModule calls.
        mantBgImageModule.initModule();
        mantSyncInfoModule.initModule();
        mantSyncInfoModule.setSyncInfoModuleListener(this);
        mantDrawModule.initModule();
        mantDrawModule.setArrowImage(mbmpArrow);
        mantDrawModule.setAntDrawModuleListener(this);
    }

    /**
     * Unwinds the submodules in the same order as initModule and detaches only the sync listener.
     * The draw module keeps this class as its listener.
     */
    public void unInitModule()
    {
        mantBgImageModule.unInitModule();
        mantSyncInfoModule.unInitModule();
        mantSyncInfoModule.setSyncInfoModuleListener(null);
        mantDrawModule.unInitModule();
    }

    public void setAntToolBarMenuItemsKit(IAntToolbarMenuItemsListener antToolbarMenuItemsKit)
    {
        antToolBarMenuItemsKit = antToolbarMenuItemsKit;
    }

    // pensetting
    public DrawStrokeConfigKit getDrawStrokeConfigKit()
    {
        // The draw module itself serves as the pen-setting kit.
        return mantDrawModule;
    }

    public View getAntPaintBoardView()
    {
        return mantDrawModule.getAntPaintBoardView();
    }


    public void TbAntSink_OnSyncInfoChanged(TBSyncInfo syncInfo, TBSyncInfo oldSyncInfo) {
        // Passed straight through, without the page and size checks the stroke events use.
        mantSyncInfoModule.TbAntSink_OnSyncInfoChanged(syncInfo, oldSyncInfo);
    }

    public void TbAntSink_OnAntBgPicAdd(CAntBgPicInfo bgPicInfo, String localTempDirPath) {
        // One sync-info snapshot is used both for the page check and for the forwarded call, so
        // both see the same page. A picture for any other page is logged and dropped.
        TBSyncInfo si = mtbConfMgr.AntGetMySyncInfo();
        if (!mantSyncInfoModule.isTheSamePage(bgPicInfo.nModule, bgPicInfo.nDocId, bgPicInfo.nPageId, si)) {
            LOG.error("TbAntSink_OnAntBgPicAdd, not current page");
            return;
        }

        mantSyncInfoModule.TbAntSink_OnAntBgPicAdd(bgPicInfo, localTempDirPath, si);
    }

    @Override
    public BitmapUtils.BitmapInfo AntSyncInfoModule_LoadBGSyncInfo(TBSyncInfo sc, TBSyncInfo oldsc) {
        // When no image loads, the draw module gets a null bitmap, an empty path and sample size
        // 1, which replaces any earlier background. The BitmapInfo is returned as is, and it may
        // be null.
        BitmapUtils.BitmapInfo bitmapInfo = mantBgImageModule.loadBackgroundImage(sc, oldsc);
        if (bitmapInfo != null)
        {
            mantDrawModule.setBackground(bitmapInfo.bitmap, bitmapInfo.picPath, bitmapInfo.inSampleSize);
        } else
        {
            mantDrawModule.setBackground(null, "", 1);
        }
        return bitmapInfo;
    }

    @Override
    public boolean AntSyncInfoModule_OnChange(TBSyncInfo sc) {

        // On a page change, strokes and whiteboard backgrounds from the previous page are cleared
        // before the draw module is told about the change.
        mantDrawModule.getDrawStrokeKit().clearContent();
        mantDrawModule.getDrawWBBgKit().clear();
        mantDrawModule.isSyncInfoPageChanged();
        return true;
    }

    @Override
    public boolean AntSyncInfoModule_OnContentSize(TBSize sizeContent, float scale) {
        // Only the stroke scale follows the new size, and this callback returns false, as
        // OnShowContentSync does, while the other sync callbacks return true.
        mantDrawModule.getDrawStrokeKit().setScale(scale);
        return false;
    }

    @Override
    public boolean AntSyncInfoModule_OnCreateCache(TBSize sizeContent, boolean needBgCache) {
        // The stroke kit builds its annotation cache at the content size, with a background cache
        // only when needBgCache is set.
        mantDrawModule.getDrawStrokeKit().createAnnotateCacheContext(sizeContent, needBgCache);
        return true;
    }

    @Override
    public boolean AntSyncInfoModule_OnCreateWBCache(TBSize sizeContent) {
        // Whiteboard background cache sized to the content.
        mantDrawModule.getDrawWBBgKit().createBgCacheContext(sizeContent);
        return true;
    }

    @Override
    public boolean AntSyncInfoModule_OnSaveBitmapFileNameChanged(String saveFileName) {
        mantDrawModule.onSaveBitmapFileNameChanged(saveFileName);
        return true;
    }

    @Override
    public boolean AntSyncInfoModule_OnDrawOldStroke(TBSyncInfo sc) {
        // 恢复
        mantDrawModule.getDrawStrokeKit().drawOldStrokeModule(sc.nModuleType, sc.nDocId, sc.nPageId);
        // module 2 carries whiteboard background pictures
        if(2 == sc.nModuleType) {
            mantDrawModule.getDrawWBBgKit().drawOldBgModule(sc.nModuleType, sc.nDocId, sc.nPageId);
        }
        return true;
    }

    @Override
    public boolean AntSyncInfoModule_OnShowContentSync(Rect rect, int rotation) {
        // The visible rectangle and rotation go straight to the draw module, and the method
        // returns false.
        mantDrawModule.showContentSync(rect, rotation);
        return false;
    }


    @Override
    public boolean TbAntSink_OnAntPageClearscreen(int nModule, int nDocId, int nPageId) {
        // 判断页面是否一致
        if (!_isCurrentSyncInfo(nModule, nDocId, nPageId)) {
            LOG.error("TbAntSink_OnAntPageClearscreen, not current page");
            return false;
        }
        // 判断其它状态是否同步完整
        TBSize sizeContent = mantSyncInfoModule.getContentSize();
        if(sizeContent.isEmpty())
        {
            LOG.error("TbAntSink_OnAntPageClearscreen,size empty");
            return false;
        }

        // Stroke content is cleared before the draw module clears the screen.
        mantDrawModule.getDrawStrokeKit().clearContent();
        mantDrawModule.clearScreen();

        return true;
    }

    @Override
    public boolean TbAntSink_OnAntStrokeAdd(int nModule, int nDocId, int nPageId, CTBAntObjText strokeObj) {
        // 判断页面是否一致
        if (!_isCurrentSyncInfo(nModule, nDocId, nPageId)) {
            LOG.error("TbAntSink_OnAntStrokeAdd, not current page");
            return false;
        }
        // 判断其它状态是否同步完整
        TBSize sizeContent = mantSyncInfoModule.getContentSize();
        if (sizeContent.isEmpty()) {
            LOG.error("TbAntSink_OnAntStrokeAdd,size empty");
            return false;
        }

        // Text objects are drawn through the same drawStroke path as other strokes.
        mantDrawModule.getDrawStrokeKit().drawStroke(strokeObj);

        return true;
    }

    @Override
    public boolean TbAntSink_OnAntStrokeModify(int nModule, int nDocId, int nPageId, CTBAntObj strokeObj) {
        // 判断页面是否一致
        if (!_isCurrentSyncInfo(nModule, nDocId, nPageId)) {
            LOG.error("TbAntSink_OnAntStrokeModify, not current page");
            return false;
        }
        // 判断其它状态是否同步完整
        TBSize sizeContent = mantSyncInfoModule.getContentSize();
        if (sizeContent.isEmpty()) {
            LOG.error("TbAntSink_OnAntStrokeModify,size empty");
            return false;
        }
        // A modified stroke is drawn with the same drawStroke call as a new one, with nothing
        // cleared first.
        mantDrawModule.getDrawStrokeKit().drawStroke(strokeObj);

        return true;
    }

    @Override
    public boolean TbAntSink_OnAntStrokeDel(int nModule, int nDocId, int nPageId, CTBAntObj strokeObj) {
        // 判断页面是否一致
        if (!_isCurrentSyncInfo(nModule, nDocId, nPageId)) {
            LOG.error("TbAntSink_OnAntStrokeDel, not current page");
            return false;
        }
        // 判断其它状态是否同步完整
        TBSize contentSize = mantSyncInfoModule.getContentSize();
        if (contentSize.isEmpty()) {
            LOG.error("TbAntSink_OnAntStrokeDel,size empty");
            return false;
        }

        // Deletion is done by redrawing rather than by erasing one stroke, and strokeObj itself is
        // not read. The page is cleared and redrawn from stored strokes and, for module 2, from
        // stored whiteboard backgrounds.
        mantDrawModule.getDrawStrokeKit().clearContent();
        mantDrawModule.getDrawStrokeKit().drawOldStrokeModule(nModule, nDocId, nPageId);
        mantDrawModule.getDrawWBBgKit().clear();
        if(2 == nModule) {
            mantDrawModule.getDrawWBBgKit().drawOldBgModule(nModule, nDocId, nPageId);
        }

        return true;
    }


    // wb bgpic
    @Override
    public boolean TbAntSink_OnAntWbBgPicAdd(CAntWBBgPicInfo bgPicInfo) {

        // 判断页面是否一致
        if (!_isCurrentSyncInfo(bgPicInfo.nModule, bgPicInfo.nDocId, bgPicInfo.nPageId)) {
            LOG.error("TbAntSink_OnAntWbBgPicAdd, not current page");
            return false;
        }
        // 判断其它状态是否同步完整
        TBSize sizeContent = mantSyncInfoModule.getContentSize();
        if (sizeContent.isEmpty()) {
            LOG.error("TbAntSink_OnAntWbBgPicAdd,size empty");
            return false;
        }

        // After the guards pass, the picture goes into the draw module's whiteboard background
        // cache.
        mantDrawModule.getDrawWBBgKit().addImageCache(bgPicInfo);

        return true;
    }

    @Override
    public boolean TbAntSink_OnAntWbBgPosModify(CAntWBBgPicInfo bgPicInfo) {

        // 判断页面是否一致
        if (!_isCurrentSyncInfo(bgPicInfo.nModule, bgPicInfo.nDocId, bgPicInfo.nPageId)) {
            LOG.error("TbAntSink_OnAntWbBgPosModify, not current page");
            return false;
        }
        // 判断其它状态是否同步完整
        TBSize sizeContent = mantSyncInfoModule.getContentSize();
        if (sizeContent.isEmpty()) {
            LOG.error("TbAntSink_OnAntWbBgPosModify,size empty");
            return false;
        }

        // A position change updates the cached entry for this picture.
        mantDrawModule.getDrawWBBgKit().modifyImageCache(bgPicInfo);

        return true;
    }

    @Override
    public boolean TbAntSink_OnAntWbBgPicDel(CAntWBBgPicInfo bgPicInfo) {

        // 判断页面是否一致
        if (!_isCurrentSyncInfo(bgPicInfo.nModule, bgPicInfo.nDocId, bgPicInfo.nPageId)) {
            LOG.error("TbAntSink_OnAntWbBgPicDel, not current page");
            return false;
        }
        // 判断其它状态是否同步完整
        TBSize sizeContent = mantSyncInfoModule.getContentSize();
        if (sizeContent.isEmpty()) {
            LOG.error("TbAntSink_OnAntWbBgPicDel,size empty");
            return false;
        }


        // Removes the picture from the whiteboard background cache.
        mantDrawModule.getDrawWBBgKit().removeImageCache(bgPicInfo);

        return true;
    }


    @Override
    public void AntDrawModule_sendSynchrRect(Rect sendSyncRect) {
        // Sync rectangles produced while drawing are sent out through the sync module.
        mantSyncInfoModule.sendSyncRect(sendSyncRect);
    }

    @Override
    public void AntDrawModule_isAnnotationModeChangedWhenStroking(int penModeType, boolean penStrokeMode) {
        // Dropped when no toolbar listener has been set.
        if (antToolBarMenuItemsKit != null) {
            antToolBarMenuItemsKit.
                    IAntToolbarMenuItemsListener_isAnnotationModeChangedWhenStroking(penModeType, penStrokeMode);
        }
    }

    private boolean _isCurrentSyncInfo(int nModule, int nDocId, int nPageId) {
        // Sync info is fetched from the manager on every call, so each check compares against the
        // page that is current when the event arrives.
        TBSyncInfo si = mtbConfMgr.AntGetMySyncInfo();
        return mantSyncInfoModule.isTheSamePage(nModule, nDocId, nPageId, si);
    }
}
