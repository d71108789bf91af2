/*
 * Keeps a whiteboard background as one off-screen bitmap and repaints the background pictures onto
 * it as they are added, moved or removed. Pictures are tracked in mlistCacheBg, sorted by
 * timestamp, and painted oldest first so later ones cover earlier ones. Each picture's bitmap is
 * looked up through ImageDownLoader by file path and is skipped when that returns null.
 * createBgCacheContext must run before the drawing methods, which use the canvas it creates, and
 * initModule should run before it so the DPI sets the bitmap size. Most changes end by
 * invalidating the paint view so it redraws from the bitmap.
 */
package renmelio.core.antEx.paintboard.drawmodule.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.ant.CAntWBBgPicInfo;

import java.util.Collections;
import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.base.cache.ImageDownLoader;
import tb.base.utils.TBSize;

import renmelio.core.antEx.module.TBUIAntModule;
import renmelio.core.antEx.paintboard.drawmodule.interfacekit.DrawWBBgKit;
import renmelio.core.antEx.paintboard.view.AntPaintBoardViewKit;

/**
 * 标注绘制背景类
 */
public class AntDrawWBBgImpl implements DrawWBBgKit {
    /**
     * Background entries in painting order: re-sorted ascending by timestamp after each insert, so
     * the first entry is drawn first and ends up underneath. Entries are matched by picKey
     * ignoring case.
     */
    private LinkedList<CacheBgInfo> mlistCacheBg;
    /**
     * Stays 96 until initModule reads the configured value; it both sizes the cache bitmap and
     * maps picture rects to pixels.
     */
    private int mnDPI = 96;
    private Bitmap mBitmapCacheWB = null; // 白板的背景内容
    private Canvas mCanvasBitmapWb = null; // 白板的cavas
    /**
     * Bitmap filtering smooths pictures when they are scaled into their target rects.
     */
    private Paint mpaintBmp = new Paint(Paint.FILTER_BITMAP_FLAG); // 刷背景图用的
    private TBConfMgr mConfMgr;
    private ImageDownLoader mimageDownLoader;
    private AntPaintBoardViewKit mPaintView;
    private Logger LOG = LoggerFactory.getLogger(AntDrawWBBgImpl.class);

    public AntDrawWBBgImpl(TBConfMgr confMgr, ImageDownLoader imageDownLoader, AntPaintBoardViewKit paintView) {
        mConfMgr = confMgr;
        mlistCacheBg = new LinkedList<>();
        mimageDownLoader = imageDownLoader;
        mPaintView = paintView;
    }

    /**
     * Must run before the first createBgCacheContext to affect the bitmap size, because the bitmap
     * is built only once and later calls reuse it.
     */
    public void initModule() {
        mnDPI = TBUIAntModule.getSingleInstance().getAntConfig().getAntDPI();
    }

    /**
     * Recycles the cache bitmap and drops its canvas, so a later createBgCacheContext has to build
     * new ones, and clear() has nothing to draw on until then.
     */
    public void unInitModule() {
        _cleanWBBitmapCache();
        mlistCacheBg.clear();
    }

    @Override
    public void createBgCacheContext(final TBSize tbPageSize) {
        // The bitmap is built once; later calls keep it and whatever is drawn on it, and only
        // reset the entry list. With mnDPI 120 it is 120*1920/96 = 2400 by 120*1080/96 = 1350, and
        // multiplying before dividing keeps the fraction of mnDPI/96.
        if (mBitmapCacheWB == null) {
            // 固定 1920x1080 (96 DPI) 按当前 DPI 缩放
            mBitmapCacheWB = Bitmap.createBitmap(mnDPI * 1920 / 96, mnDPI * 1080 / 96, Bitmap.Config.ARGB_8888);
            mCanvasBitmapWb = new Canvas(mBitmapCacheWB);
            mCanvasBitmapWb.drawColor(Color.WHITE);
        }
        mlistCacheBg.clear();
        mPaintView.setBackgroundBitmap(mBitmapCacheWB, "", 1);
    }

    @Override
    public void drawOldBgModule(final int hReview, final int nDocID, final int nPageID) {
        // With no pictures the canvas is whitened and the method returns early.
        final long hPage = mConfMgr.AntGetPageHandleByPageId(hReview, nDocID, nPageID);
        int wbbgPicCount = mConfMgr.AntGetPageWBBgPicCount(hPage);
        if (0 == wbbgPicCount) {
            LOG.error("drawOldBgModule,0 == wbbgPicCount");
            mCanvasBitmapWb.drawColor(Color.WHITE);
            mPaintView.invalidateView();
            return;
        }
        // The list is not cleared here, so a picture already cached under the same key is updated
        // in place rather than duplicated; each add then draws incrementally or repaints
        // everything, as _addImageCache decides.
        mCanvasBitmapWb.drawColor(Color.WHITE);
        for(int i = 0;i < wbbgPicCount;i++){
            CAntWBBgPicInfo antWBBGInfo = mConfMgr.AntGetPageWBBgPicByIdx(hPage,i);

            _addImageCache(antWBBGInfo);
        }
        mPaintView.invalidateView();
    }

    @Override
    public boolean addImageCache(CAntWBBgPicInfo antPicInfo) {
        // Only a picture that actually reached the canvas triggers a redraw; true is returned
        // either way, even when the picture was only recorded.
        if(_addImageCache(antPicInfo)) {
            mPaintView.invalidateView();
        }
        return true;
    }

    @Override
    public boolean removeImageCache(CAntWBBgPicInfo bgInfo){
        boolean bFind = false;
        // Stops at the first key match, so at most one entry is removed; with no match the canvas
        // is left as it was and false is returned.
        for (CacheBgInfo cacheBgInfo : mlistCacheBg) {
            if(cacheBgInfo.picKey.equalsIgnoreCase(bgInfo.picKey)){
                bFind = true;
                mlistCacheBg.remove(cacheBgInfo);
                break;
            }
        }
        if(!bFind){
            return false;
        }
        // A picture is taken off by whitening the canvas and repainting every remaining entry
        // oldest first, skipping entries with no path, an empty rect or no cached bitmap.
        mCanvasBitmapWb.drawColor(Color.WHITE);
        for (CacheBgInfo cacheBgInfoTemp : mlistCacheBg) {
            if(TextUtils.isEmpty(cacheBgInfoTemp.filePath) || isRectEmpty(cacheBgInfoTemp.rcPos)) {
                continue;
            }
            Bitmap bmpTemp = mimageDownLoader.showCacheBitmap(cacheBgInfoTemp.filePath);
            if(bmpTemp == null){
                continue;
            }
            _drawBitmapOnWbCanvas(bmpTemp,cacheBgInfoTemp.rcPos);
        }
        mPaintView.invalidateView();
        return true;
    }

    @Override
    public boolean modifyImageCache(CAntWBBgPicInfo bgInfo){
        if(mlistCacheBg == null){
            mlistCacheBg = new LinkedList<>();
        }
        CacheBgInfo findInfo = null;
        // Only the rect is replaced; path and timestamp stay, so the entry keeps its place in the
        // painting order.
        for (CacheBgInfo cacheBgInfo : mlistCacheBg) {
            if(cacheBgInfo.picKey.equalsIgnoreCase(bgInfo.picKey)){
                findInfo = cacheBgInfo;
                findInfo.rcPos = bgInfo.rcPos;
                break;
            }
        }
        if(null == findInfo){
            // An unknown key is recorded with a null path and timestamp 0, so sorting puts it
            // ahead of entries with positive timestamps and repaints skip it until _addImageCache
            // supplies a path for that key; nothing is drawn.
            mlistCacheBg.addLast(new CacheBgInfo(bgInfo.picKey,bgInfo.rcPos));
            Collections.sort(mlistCacheBg);
            LOG.error("modifyImageCache,null == findInfo");
            return false;
        }
        // With an empty new rect the entry keeps that rect, and the repaint below leaves it out.
        if(isRectEmpty(bgInfo.rcPos)){
            LOG.error("modifyImageCache,rcPos.isEmpty()");
        }
        // Same full repaint as in removeImageCache, so the moved picture is drawn at its new rect
        // in its old layer.
        mCanvasBitmapWb.drawColor(Color.WHITE);
        for (CacheBgInfo cacheBgInfoTemp : mlistCacheBg) {
            if(TextUtils.isEmpty(cacheBgInfoTemp.filePath) || isRectEmpty(cacheBgInfoTemp.rcPos)) {
                continue;
            }
            Bitmap bmpTemp = mimageDownLoader.showCacheBitmap(cacheBgInfoTemp.filePath);
            if(bmpTemp == null){
                continue;
            }
            _drawBitmapOnWbCanvas(bmpTemp, cacheBgInfoTemp.rcPos);
        }
        mPaintView.invalidateView();
        return true;
    }

    @Override
    public boolean clear(){
        if(mCanvasBitmapWb != null){
            mCanvasBitmapWb.drawColor(Color.WHITE);
        }
        return true;
    }

    /**
     * Only zero width or height counts as empty; a rect with right < left or bottom < top has
     * negative size and is still drawn, mirrored by _drawBitmapOnWbCanvas.
     */
    private boolean isRectEmpty(Rect rect){
        return rect.width() == 0 || rect.height() == 0;
    }

    /**
     * Returns true only when the given picture was drawn, either within a full repaint or on its
     * own over the current canvas.
     */
    private boolean _addImageCache(CAntWBBgPicInfo antPicInfo) {
        boolean bFind = false;
        for (CacheBgInfo cacheBgInfo : mlistCacheBg) {
            if (cacheBgInfo.picKey.equalsIgnoreCase(antPicInfo.picKey)) {
                bFind = true;
                cacheBgInfo.filePath = antPicInfo.filePath;
                cacheBgInfo.rcPos = antPicInfo.rcPos;
                cacheBgInfo.timeStamp = antPicInfo.lPicTickCount;
                break;
            }
        }

        // A picture already on the canvas cannot be redrawn in place, so an update forces a full
        // repaint.
        boolean bClearAll = bFind;
        int itemCount = mlistCacheBg.size();
        if (itemCount > 0){
            CacheBgInfo lastItem = mlistCacheBg.getLast();
            // A picture older than the newest entry belongs under it, so it cannot just be drawn
            // on top; a full repaint is used. Example: entries stamped 10 and 30 plus a new 20
            // sort to 10, 20, 30 and all three are redrawn.
            if (lastItem.timeStamp > antPicInfo.lPicTickCount){
                // 出现比最后一项时间戳更小的图片时，需要清空所有背景重新设置
                bClearAll = true;
                if(!bFind){
                    mlistCacheBg.add(new CacheBgInfo(antPicInfo.picKey, antPicInfo.filePath, antPicInfo.rcPos, antPicInfo.lPicTickCount));
                }
            }else{
                if (!bFind) {
                    // Not older than the newest entry, so it goes last and can be drawn on top
                    // without touching the rest; Collections.sort is stable, so it stays last even
                    // on an equal stamp.
                    mlistCacheBg.addLast(new CacheBgInfo(antPicInfo.picKey, antPicInfo.filePath, antPicInfo.rcPos, antPicInfo.lPicTickCount));
                }
            }
        }else{
            if (!bFind){
                mlistCacheBg.add(new CacheBgInfo(antPicInfo.picKey, antPicInfo.filePath, antPicInfo.rcPos, antPicInfo.lPicTickCount));
            }
        }

        // 按timeStamp大小对mlistCacheBg进行排序
        Collections.sort(mlistCacheBg);

        // An empty rect still leaves the entry recorded, but nothing is drawn, even when a full
        // repaint was due.
        if(isRectEmpty(antPicInfo.rcPos)){
            LOG.error("addImageCache,rcPos.isEmpty()");
            return false;
        }

        if(bClearAll){
            mCanvasBitmapWb.drawColor(Color.WHITE);
            for (CacheBgInfo cacheBgInfoTemp : mlistCacheBg) {
                if(TextUtils.isEmpty(cacheBgInfoTemp.filePath) || isRectEmpty(cacheBgInfoTemp.rcPos)) {
                    continue;
                }
                Bitmap bmpTemp = mimageDownLoader.showCacheBitmap(cacheBgInfoTemp.filePath);
                if(bmpTemp == null){
                    continue;
                }
                _drawBitmapOnWbCanvas(bmpTemp, cacheBgInfoTemp.rcPos);
            }
        }else {
            // Incremental path: only the new picture is painted over the canvas; if its bitmap is
            // not cached yet the entry stays recorded and a later full repaint can draw it.
            Bitmap bmpTemp = mimageDownLoader.showCacheBitmap(antPicInfo.filePath);
            if(bmpTemp == null){
                return false;
            }
            _drawBitmapOnWbCanvas(bmpTemp,antPicInfo.rcPos);
        }
        return true;
    }

    private void _drawBitmapOnWbCanvas(Bitmap bmpTemp,Rect rcPos){
        // Picture rects are scaled by mnDPI/1440 into bitmap pixels: with mnDPI 96, a rect from
        // 1440,720 to 4320,2160 becomes 96,48 to 288,144, truncating once per coordinate.
        Rect dstRc = new Rect(rcPos.left * mnDPI / 1440, rcPos.top * mnDPI / 1440, rcPos.right * mnDPI / 1440,rcPos.bottom * mnDPI / 1440);
        int bitmapWidth = bmpTemp.getWidth();
        int bitmapHeight = bmpTemp.getHeight();
        int rectWidth = Math.abs(dstRc.width());
        int rectHeight = Math.abs(dstRc.height());

        // A reversed rect mirrors the picture on that axis; the combined case is checked last
        // because setScale replaces the matrix instead of adding to it.
        Matrix matrix = new Matrix();

        // 先翻转
        if (dstRc.left > dstRc.right ) {
            matrix.setScale(-1, 1);
        }
        if(dstRc.top > dstRc.bottom ) {
            matrix.setScale(1, -1);

        }
        if(dstRc.left > dstRc.right  && dstRc.top > dstRc.bottom) {
            matrix.setScale(-1, -1);
        }

        // 在缩放
        matrix.postScale(rectWidth * 1.0f / bitmapWidth, rectHeight * 1.0f / bitmapHeight);
        // 在移动
        matrix.postTranslate(dstRc.left, dstRc.top);

        // After mirroring, a flipped axis spans 0 to minus the size, so scaling to the absolute
        // rect size and translating to dstRc.left/top places it between the reversed edges; left
        // 288 and right 96 give x from 96 to 288.
        mCanvasBitmapWb.drawBitmap(bmpTemp,matrix,mpaintBmp);
    }

    private void _cleanWBBitmapCache() {
        // The guard makes repeated calls do nothing; the canvas is dropped with the bitmap it
        // draws into.
        if (mBitmapCacheWB != null && !mBitmapCacheWB.isRecycled()) {
            mBitmapCacheWB.recycle();
            mBitmapCacheWB = null;
            mCanvasBitmapWb = null;
        }
    }
}
