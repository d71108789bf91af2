/*
 * Builds a paint board view, a stroke drawer, a background drawer and a touch handler, then serves
 * as their single front. initModule must run before any other call except destroyRes, since it
 * creates the view and parts that the other methods use without null checks. Touch callbacks are
 * routed to the stroke drawer, or to the conference manager for paging. Size and sync-rect events
 * from the view go to the stroke drawer, the touch handler and the outer listener. Stroke settings
 * are written to both the stroke drawer and the touch handler, and are read back from the stroke
 * drawer.
 */
package renmelio.core.antEx.paintboard.drawmodule.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.tb.conf.api.TBConfMgr;

import tb.base.cache.ImageDownLoader;

import renmelio.core.antEx.paintboard.drawmodule.impl.touch.AntTouchModuleImpl;
import renmelio.core.antEx.paintboard.drawmodule.interfacekit.DrawStrokeConfigKit;
import renmelio.core.antEx.paintboard.drawmodule.interfacekit.DrawStrokeKit;
import renmelio.core.antEx.paintboard.drawmodule.interfacekit.DrawWBBgKit;
import renmelio.core.antEx.paintboard.view.AntPaintBoardView;

/**
 * 该模块为对外接口，实现画笔的drawStroke、drawBg，及一些事件回调
 */
public class AntDrawModule implements DrawStrokeConfigKit,
		AntTouchModuleImpl.TouchModuleListener,  AntPaintBoardView.IImageZoomViewListener {
	
	/**
	 * Optional outer listener; each callback is skipped while it is null.
	 */
	public interface AntDrawModuleListener{
		/*同步笔迹显示区域*/
		void AntDrawModule_sendSynchrRect(android.graphics.Rect rect);
		/*直接在拖划过程中改了批注状态（箭头/笔）*/
		void AntDrawModule_isAnnotationModeChangedWhenStroking(
				int whiteBoardMode, final boolean isArrowPathMode);
	}
	
	private AntDrawModuleListener mAntDrawModuleListener = null;
	
	private ImageDownLoader mImageDownLoader;
	private TBConfMgr mtbConfMgr;
	private Context mContext; 	
	
	private AntPaintBoardView mpaintView;
	private	AntDrawStrokeImpl mantDrawStrokeImpl;
	private	AntDrawWBBgImpl mantDrawWBBgImpl;
	private AntTouchModuleImpl mantTouchModule;
	
	/**
	 * Only the downloader is made here; the view and parts are made in initModule.
	 */
	public AntDrawModule(Context context, TBConfMgr tbConfMgr) {
		mtbConfMgr = tbConfMgr;
		mContext = context;
		mImageDownLoader = new ImageDownLoader(context);
	}
	/**
	 * Drops only the references given or made in the constructor; the view and parts are released
	 * by unInitModule.
	 */
	public void destroyRes(){
		mImageDownLoader = null;
		mtbConfMgr = null;
		mContext = null;
	}
	/**
	 * The view is created first because both drawers and the touch handler take it. Listeners are
	 * attached before the parts' own initModule runs.
	 */
	public void initModule(){
		mpaintView = new AntPaintBoardView(mContext);
		mpaintView.setImageZoomViewListener(AntDrawModule.this);
		
		mantDrawStrokeImpl = new AntDrawStrokeImpl(mtbConfMgr, mImageDownLoader,
				mpaintView);
		mantDrawWBBgImpl = new AntDrawWBBgImpl(mtbConfMgr, mImageDownLoader,
				mpaintView);
		mantTouchModule = new AntTouchModuleImpl(mpaintView, mContext);
		mantTouchModule.setTouchModuleListener(this);
		
		mantDrawStrokeImpl.initModule();
		mantDrawWBBgImpl.initModule();
		mantTouchModule.initModule();
	}
	/**
	 * The outer listener is cleared first so no callbacks reach it during teardown. Parts are
	 * un-initialised before their references are nulled, so this must follow initModule and run
	 * only once.
	 */
	public void unInitModule(){
		setAntDrawModuleListener(null);
		
		mantDrawStrokeImpl.unInitModule();
		mantDrawWBBgImpl.unInitModule();
		mantTouchModule.unInitModule();
		
		mpaintView.setImageZoomViewListener(null);
		mpaintView = null;
		
		mantDrawStrokeImpl = null;
		mantDrawWBBgImpl = null;
		mantTouchModule.setTouchModuleListener(null);
		mantTouchModule = null;
	}
	
	/*获取笔迹功能类*/
	public DrawStrokeKit getDrawStrokeKit(){
		return mantDrawStrokeImpl;
	}
	
	/*获取白板背景功能类*/
	public DrawWBBgKit getDrawWBBgKit(){
		return mantDrawWBBgImpl;
	}
	
	public View getAntPaintBoardView(){
		return mpaintView;
	}
	
	/*显示/重新 取笔迹内容*/
	public void showContentSync(Rect showContentRect, int strokeTransRotation){
		// The same rotation goes to the view and the touch handler so touch points map the way the
		// bitmap is drawn. Any running fling is stopped so it does not move the new content.
		mpaintView.setBitmapRotation(strokeTransRotation, false);
		mpaintView.showContentSync(showContentRect);
		mantTouchModule.setBitmapRotation(strokeTransRotation);
		/*fling动画停止*/
		mantTouchModule.stopAllFlingAnimation();
	}
	
	/*设置(本地/远程)背景*/
	public void setBackground(Bitmap bitmap, String url, int scale){
		mpaintView.setBackgroundBitmap(bitmap, url, scale);
	}
	
	public void setAntDrawModuleListener(AntDrawModuleListener l){
		mAntDrawModuleListener = l;
	}
	
	/*Business use*/
	/*清屏*/
	public void clearScreen(){
		mantTouchModule.clearScreen();
	}
	
	/*获取有否翻页的同步信息*/
	public void isSyncInfoPageChanged(){
		mantTouchModule.isBitmapChanged();
	}
	
	public void onSaveBitmapFileNameChanged(String newName){
		mpaintView.onSaveBitmapFileNameChanged(newName);
	}
	
	/*Public Api*/
	/*笔型*/
	public void setStrokeType(int type) {
		// Both get the type so the live path drawn while touching matches the stored stroke.
		mantDrawStrokeImpl.setStrokeType(type);
		mantTouchModule.setStrokeType(type);

	}

	public int getStrokeType() {
		return mantDrawStrokeImpl.getStrokeType();
	}

	/*颜色*/
	public void setStrokeColor(int color) {
		mantDrawStrokeImpl.setStrokeColor(color);
		mantTouchModule.setStrokeColor(color);
	}

	public int getStrokeColor() {
		return mantDrawStrokeImpl.getStrokeColor();
	}

	/*笔宽*/
	public void setStrokeWidth(int width) {
		mantDrawStrokeImpl.setStrokeWidth(width);
		// The touch handler gets the width as transformed by the stroke drawer, not the raw value,
		// so the drawer must be updated first.
		mantTouchModule.setStrokeWidth(mantDrawStrokeImpl.getTransStrokeWidth());
	}

	public int getStrokeWidth() {
		return mantDrawStrokeImpl.getStrokeWidth();
	}

	public void setArrowImage(Bitmap arrowBmp) {
		mantDrawStrokeImpl.setArrowImage(arrowBmp);
	}
	
	/*旋转角度*/
	public void setAntViewRotation(int rotation){
		// Unlike showContentSync, this rotates only the view; the touch handler keeps its previous
		// rotation.
		mpaintView.setBitmapRotation(rotation, false);
	}

	/*Call back func*/
	public boolean TouchModuleListener_drawPathOnScreen(Path path, Paint paint) {
		// Always reports the path as drawn.
		mantDrawStrokeImpl.drawPathOnScreen(path, paint);
		return true;
	}

	public void TouchModuleListener_addPointToStrokeList(float x, float y) {
		mantDrawStrokeImpl.addPointStrokeList(x,y);
		
	}

	public void TouchModuleListener_drawPathOnAnnotationCache(Path transPath, PointF pointF) {
		mantDrawStrokeImpl.drawPathOnAnnotationCache(transPath, pointF);
	}

	public int TouchModuleListener_sendStroke(boolean isImmediate) {
		return mantDrawStrokeImpl.sendStroke(isImmediate);
	}

	public void TouchModuleListener_clearSendPointList() {
		mantDrawStrokeImpl.clearPointList();
	}

	public void TouchModuleListener_drawArrow(float x, float y) {
		// The arrow is tagged with the local user's name from the conference manager, and the view
		// is invalidated so it shows at once.
		mantDrawStrokeImpl.drawArrow(x, y, mtbConfMgr.ConfGetOwnName());
		mpaintView.invalidateView();
	}

	public int TouchModuleListener_pageNext() {
		// The manager's result is passed back unchanged.
		int rt = mtbConfMgr.AntPageNext(false);
		return rt;
	}

	public int TouchModuleListener_pagePrevious() {
		int rt = mtbConfMgr.AntPagePrevious(false);
		return rt;
	}
	public void  TouchModuleListener_isAnnotationModeChangedWhenStroking(
			int whiteBoardMode, final boolean isArrowPathMode){
		if (mAntDrawModuleListener != null) {
			mAntDrawModuleListener.AntDrawModule_isAnnotationModeChangedWhenStroking(
					whiteBoardMode, isArrowPathMode);
		}
	}

	public void IImageZoomViewListener_OnViewSizeChanged(int newWidth, int newHeight,
			int oldWidth, int oldHeight) {
		// The stroke drawer is resized before the touch handler.
		mantDrawStrokeImpl.onViewSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
		mantTouchModule.onViewSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
	}

	@Override
	public void IImageZoomViewListener_sendSynchrRect(Rect rect) {
		if (mAntDrawModuleListener != null) {
			mAntDrawModuleListener.AntDrawModule_sendSynchrRect(rect);
		}
		
	}
}
