/*
 * Coordinates the annotation layer of a conference by wiring the conference manager's annotation
 * callbacks to a paint board, a video-play module, a container view, a toolbar, a document browser
 * and the WB, DS and AS kits. Calls must come in this order: construct, then initModule, then
 * configAntMoudle, then unInitModule, then destroyResource. Sync-info callbacks fan out through
 * TbAntSink_OnSyncInfoChanged to the toolbar, video module, DS kit and paint board. Toolbar clicks
 * come back through PenAttributeOption_onClick and set the paint board's stroke type. The
 * permission flag and the AS annotation flag are shared state that decides what each callback
 * forwards.
 */
package renmelio.sdk.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.listener.ITBAntModuleListener;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.base.utils.AntSaveBitmapNameUtils;
import tb.base.utils.FilesUtils;
import tb.tbconfsdk.R;

import renmelio.core.antEx.AntContainerModule;
import renmelio.core.antEx.AntPaintBoardModule;
import renmelio.core.antEx.listener.ITBAntDocChangeListener;
import renmelio.core.antEx.listener.ITBAntVideoPlayListener;
import renmelio.core.antEx.module.TBUIAntModule;
import renmelio.core.antEx.video.AntPlayVideoModule;
import renmelio.sdk.impl.ant.TBUIASModuleKitImpl;
import renmelio.sdk.impl.ant.TBUIAntToolbarModuleKitImpl;
import renmelio.sdk.impl.ant.TBUIDSModuleKitImpl;
import renmelio.sdk.impl.ant.TBUIWBModuleKitImpl;
import renmelio.sdk.interfacekit.ITBUIASModuleKit;
import renmelio.sdk.interfacekit.ITBUIAntModuleKit;
import renmelio.sdk.interfacekit.ITBUIAntToolbarModuleKit;
import renmelio.sdk.interfacekit.ITBUIDSModuleKit;
import renmelio.sdk.interfacekit.ITBUIDocBrowseModuleKit;
import renmelio.sdk.interfacekit.ITBUIWBModuleKit;
import renmelio.sdk.listener.ITBUIAntModuleKitListener;

/** 
 * 互动白板 涂鸦组件
 */
public final class TBUIAntModuleKitImpl
		implements ITBUIAntModuleKit,
				TBUIAntToolbarModuleKitImpl.IPenAttributeOption,
				TBUIAntToolbarModuleKitImpl.IAntToolbarMenuItemsStatus,
				ITBAntModuleListener,
				AntPlayVideoModule.IUIAntVideoViewListener {

	
	/**
	 * Set to null by destroyResource, so initModule cannot run after it.
	 */
	private Context mContext = null;
	
	//module
	private TBUIDocBrowseModuleKitImpl mConfDataThumbnailModule = null;
	
	//Annotation
	private boolean mHasAnnotatePermission = false;
	/**
	 * Only written, by setHandwriting; nothing in this class reads it.
	 */
	private boolean mbHandwritingEnable = false;
	/**
	 * Read when every sync-info change is handled, and passed to the toolbar and to the video
	 * module.
	 */
	private boolean mbASAnnotateStat = false; 			//true:Annotation opened; false:Annotation Closed.
	
	/**
	 * Null until set, and reset to null by unInitModule; page-count callbacks check it before
	 * forwarding.
	 */
	private ITBAntDocChangeListener mantDocChangeListener = null;
	/**
	 * Receives page-index changes with a 1-based page number.
	 */
	private ITBUIAntModuleKitListener mantModuleKitListener = null;
	
	/**
	 * These four kits are created in the constructor and nulled by destroyResource, so their
	 * getters return null after that.
	 */
	private TBUIWBModuleKitImpl mwbUIMouduleImpl = null;
	private TBUIDSModuleKitImpl mdsUIMouduleImpl = null;
	private TBUIASModuleKitImpl masUIMouduleImpl = null;
	private TBUIAntToolbarModuleKitImpl mAntToolbarModuleKitImpl = null;
	
	/**
	 * Created only in initModule and nulled in unInitModule, so annotationView and the video-view
	 * callbacks need initModule to have run.
	 */
	private AntContainerModule mantContainerModule;
	private AntPlayVideoModule mantPlayVideoModule;
	private AntPaintBoardModule mantPaintboardModule;
	
	/**
	 * Receives this object as its annotation sink in the constructor.
	 */
	private TBConfMgr mTbConfMgr = null;
	//本地临时文件路径
	private String mszLocalTempDirPath;

	private Logger LOG = LoggerFactory.getLogger(TBUIAntModuleKitImpl.class);

	public TBUIAntModuleKitImpl(Context context, TBConfMgr tbConfMgr) {
		mContext = context;
		mTbConfMgr = tbConfMgr;
		// Registers this object for the TbAntSink_* callbacks below.
		mTbConfMgr.setAntSinkListener(this);
		
		//packet module
		mantPlayVideoModule = new AntPlayVideoModule(mTbConfMgr);
		mantPaintboardModule = new AntPaintBoardModule(context, mTbConfMgr);
		
		//kit module
		mwbUIMouduleImpl = new TBUIWBModuleKitImpl(this);
		mdsUIMouduleImpl = new TBUIDSModuleKitImpl(this, context, tbConfMgr);
		masUIMouduleImpl = new TBUIASModuleKitImpl(this);
		mAntToolbarModuleKitImpl = new TBUIAntToolbarModuleKitImpl(context, tbConfMgr);
		// The toolbar calls back into this object for pen colour, width, clicks and deselection.
		mAntToolbarModuleKitImpl.setPenAttributeCallback(this);
		mAntToolbarModuleKitImpl.setAntToolbarMenuItemsStatus(this);
		//文档浏览
		mConfDataThumbnailModule = new TBUIDocBrowseModuleKitImpl(context, tbConfMgr);
		
		// Gives the paint board the toolbar's menu-items kit.
		mantPaintboardModule.setAntToolBarMenuItemsKit(mAntToolbarModuleKitImpl);
	}


	/**
	 * Must follow unInitModule, which calls into the WB, DS and AS kits without null checks and
	 * would fail once they are cleared here.
	 */
	public void destroyResource() {
		
		
		mwbUIMouduleImpl = null;
		mdsUIMouduleImpl = null;
		masUIMouduleImpl = null;
		
		if (mAntToolbarModuleKitImpl != null) {
			mAntToolbarModuleKitImpl.destroyRes();
			mAntToolbarModuleKitImpl = null;
		}
		
		if (mConfDataThumbnailModule != null) {
			mConfDataThumbnailModule = null;
		}
		
		mContext = null;
		mTbConfMgr = null;
	}

	/**
	 * The order matters: the container must exist before the paint-board view is added to it, and
	 * the temp directory is set from the context, read back and handed to the document browser
	 * before that browser's initModule.
	 */
	public void initModule() {
		
		TBUIAntModule.getSingleInstance().initModule();
		
		mantContainerModule = new AntContainerModule(mContext);
		
		mantPlayVideoModule.initModule();
		mantPlayVideoModule.setAntPlayVideoViewListener(this);
		
		mantPaintboardModule.initModule();;
		mantContainerModule.addPaintBoardView(mantPaintboardModule.getAntPaintBoardView());
		//local temp directory
		TBUIAntModule.getSingleInstance().getAntConfig().setAntLocalTempDirPath(mContext);
		mszLocalTempDirPath = TBUIAntModule.getSingleInstance().getAntConfig().getAntLocalTempDirPath();
		
		mConfDataThumbnailModule.setLocalTempDirPath(mszLocalTempDirPath);
		mConfDataThumbnailModule.initModule();
		
		if (mAntToolbarModuleKitImpl != null) {
			mAntToolbarModuleKitImpl.initModule();
		}
	}
	
	/**
	 * Must run after initModule, because that is where mszLocalTempDirPath gets its value. Before
	 * that the manager would be given null.
	 */
	public void configAntMoudle(boolean bTbrPlayer, int hConf, short userSeq, String szNickName) {
		//player type (TBR or client), conference handle
		mTbConfMgr.AntInit(bTbrPlayer, hConf, userSeq, szNickName);
		LOG.debug("configAntMoudle,LocalTempDirPath," + mszLocalTempDirPath);
		mTbConfMgr.AntSetLocalTempDirPath(mszLocalTempDirPath);
	}

	/**
	 * Listeners are cleared first, so teardown raises no callbacks to outside code. The temp files
	 * go next, and AntTerm on the manager comes last.
	 */
	public void unInitModule() {

		setAntDocChangeListener(null);
		setAntVideoPlayListener(null);
		setAntModuleKitListener(null);
		
		mwbUIMouduleImpl.unInitModule();
		mdsUIMouduleImpl.unInitModule();
		masUIMouduleImpl.unInitModule();
		
		mantPlayVideoModule.setAntPlayVideoViewListener(null);
		mantPlayVideoModule.unInitModule();
		mantPaintboardModule.unInitModule();
		//remove local temp files
		FilesUtils.deleteFiles(mszLocalTempDirPath);
		
		if (mConfDataThumbnailModule != null) {
			mConfDataThumbnailModule.unInitModule();
		}
		
		if (mantContainerModule != null) {
			mantContainerModule.unInitModule();
		}
		mantContainerModule = null;

		TBUIAntModule.getSingleInstance().unInitMoudle();

		if (mAntToolbarModuleKitImpl != null) {
			mAntToolbarModuleKitImpl.unInitModule();
		}
		mTbConfMgr.AntTerm();
		mszLocalTempDirPath=null;
	}


	/** /////////////////////////// anno platform call interface////////////////////////////////////// */
	public void setHandwriting(boolean enbale) {
		mbHandwritingEnable = enbale;
	}

	public void setPresenterUid(short uid) {
	}

	/**
	 * Refreshes the toolbar with doc change false and the current module taken from the manager's
	 * own sync info. Revoking permission also resets the stroke type to 0, which is the same reset
	 * a deselected pen item gets.
	 */
	public void setAntPermisson(boolean hasAnnotatePermission) {
		mHasAnnotatePermission = hasAnnotatePermission;
		
		TBSyncInfo syncInfo = mTbConfMgr.AntGetMySyncInfo();
		mAntToolbarModuleKitImpl.setAntPermission(mHasAnnotatePermission);
		mAntToolbarModuleKitImpl.setDocChange(false, syncInfo.nModuleType == 3, //
				mbASAnnotateStat);
		
		if (!hasAnnotatePermission) {
			mantPaintboardModule.getDrawStrokeConfigKit().setStrokeType(0);
		}
		
	}

	/** /////////////////////////// anno platform listen interface//////////////////////////////////////*/
	public boolean TbAntSink_OnSyncInfoChanged(TBSyncInfo syncInfo, TBSyncInfo oldSyncInfo) {
		// The doc counts as changed only when the module type or doc id differs. A page turn
		// inside the same doc passes false.
		mAntToolbarModuleKitImpl.setDocChange(!_isTheSameDoc(syncInfo, oldSyncInfo), //
				syncInfo.nModuleType == 3, //
				mbASAnnotateStat);

		mantPlayVideoModule.TbAntSink_OnSyncInfoChanged(syncInfo, oldSyncInfo, mbASAnnotateStat);
		mdsUIMouduleImpl.showSyncInfo(syncInfo);

		// The paint board hears only about modules that _isNotifyPaintBoard accepts. For module 3
		// that depends on the AS annotation flag.
		if (_isNotifyPaintBoard(syncInfo)) {
			mantPaintboardModule.TbAntSink_OnSyncInfoChanged(syncInfo, oldSyncInfo);
		}
		
		//show or hide the annotation toolbar.
		if (12 != syncInfo.nModuleType && _isAntPaintBoard(syncInfo)) {
			mAntToolbarModuleKitImpl.getAntToolbarStatusKit().showAnnotateBar(mHasAnnotatePermission);
		} else if (12 == syncInfo.nModuleType) {
			mAntToolbarModuleKitImpl.getAntToolbarStatusKit().hideAnnotateBar(mHasAnnotatePermission);
		}
		return true;
	}
	

	public void setAntVideoPlayListener(ITBAntVideoPlayListener listener) {
		mantPlayVideoModule.setAntVideoPlayListener(listener);
	}
	

	public void setAntDocChangeListener(ITBAntDocChangeListener listener) {
		mantDocChangeListener = listener;
	}
	
 	
	@Override
	public void setAnnotationParentView(ViewGroup parent) {
		if (mantContainerModule != null) {
			mantContainerModule.setParentView(parent);
		}
	}


	@Override
	public View annotationView() {
		// Throws if initModule has not run, because the container is still null.
		return mantContainerModule.getAntContainerView();
	}

	
	/****************** ITBUIAntModuleKit interface ***************************/
	@Override
	public ITBUIDocBrowseModuleKit getDocBrowseModuleKit() {
		return mConfDataThumbnailModule;
	}

	@Override
	public ITBUIWBModuleKit getWbUIModuleKit() {
		return mwbUIMouduleImpl;
	}

	@Override
	public ITBUIDSModuleKit getDsUIModuleKit() {
		return mdsUIMouduleImpl;
	}

	@Override
	public ITBUIASModuleKit getAsUIModuleKit() {
		return masUIMouduleImpl;
	}

	@Override
	public ITBUIAntToolbarModuleKit getAntToolbarModuleKit() {
		return mAntToolbarModuleKitImpl;
	}

	@Override
	public int addNewWhiteBoardPage() {
		return mTbConfMgr.AntAddWhiteboardPage();
	}

	/**************************** add others methods *******************************/
	@Override
	public int sharePicture(String filePath, int pic_width, int pic_height) {
		return mTbConfMgr.AntSharePicture(filePath, pic_width, pic_height);
	}


	@Override
	public boolean isSuperMaxDocumentAmount() {
		 // Any non-zero result from the manager maps to true.
		 return mTbConfMgr.AntIsSuperSharingDocsAmount() != 0;
	}

	
	@Override
	public void setAntModuleKitListener(ITBUIAntModuleKitListener listener) {
		mantModuleKitListener = listener;
	}

	@Override
	public void rotateContentView(int rotation) {
		mantPaintboardModule.getDrawStrokeConfigKit().setAntViewRotation(rotation);
	}


	/*
	 * anno platform callback: update total pages when add/delete pages,add/delete documents*/
	@Override
	public boolean TbAntSink_OnAntDocOrPageCountChange() {
		// The event is dropped when no listener is set.
		if (mantDocChangeListener != null) {
			mantDocChangeListener.TBAntDocChange_OnAntDocOrPageCountChange();
		}
		return true;
	}

	/* *******************anno bgpic callback methods ******************/
	/* * anno platform callback(add background picture) */
	@Override
	public boolean TbAntSink_OnAntBgPicAdd(CAntBgPicInfo info, String pszFilePath) {
		mantPaintboardModule.TbAntSink_OnAntBgPicAdd(info, pszFilePath);
		
		return true;
	}


	/*
	 * anno platform callback(control draw tool bar)*/
	@Override
	public boolean TbAntSink_OnAsAntStatusChanged(boolean bAntStatus) {
		// The flag is stored before the toolbar update, so later sync and partial-hiding callbacks
		// see the new state. Passing true matches the module-type-3 check used elsewhere.
		mbASAnnotateStat = bAntStatus;
		mAntToolbarModuleKitImpl.setDocChange(false, //
				true, mbASAnnotateStat);
		return true;
	}

	@Override
	public boolean TbAntSink_OnAsAntASContentPartialHiding() {

		// Hiding is delegated to the AS kit only when annotation is off and the conference is
		// synchronised or followed. Otherwise the callback just reports true.
		if (!mbASAnnotateStat && (mTbConfMgr.ConfGetConfSynchr() || mTbConfMgr.ConfGetFollowConference())) {
			return masUIMouduleImpl.asAntASContentPartialHiding();
		}
		return true;
	}

	@Override
	public void TbAntSink_OnDocInfoChanged_CurIndex(int bgPicCount, int curPage) {
		LOG.debug("OnBackgroundBitmapChanged: currentIndex  " + curPage + " ,allPage  " + bgPicCount);
		if (mantModuleKitListener != null) {
			// curPage arrives 0-based and is sent as 1-based. Page 0 of 5 reaches the listener as
			// (1, 5).
			mantModuleKitListener.TBUIAntModuleKit_OnCurrentPageIndexChanged(curPage + 1, bgPicCount);
		}
	}

	@Override
	public void TbAntSink_OnAntPageDel(int module, int docId, int pageId) {
		// Cached thumbnails are deleted only for module 2. The path is the temp directory plus the
		// name that AntSaveBitmapNameUtils builds from module, doc and page.
		if (module == 2) {

			// delete the cached thumbnail picture of the page
			String thumbnailPicPath = mszLocalTempDirPath + File.separator +AntSaveBitmapNameUtils.toFileName(module, docId, pageId);
			FilesUtils.deleteFile(thumbnailPicPath);
		}
	}

	@Override
	public void TbAntSink_OnAntPageAdd(int module, int docId, int pageId) {

		// For any module other than 3, the new page is pushed as the conference's sync position.
		// The module is narrowed to a byte, so values above 127 would wrap.
		if (module != 3) {

			TBSyncInfo syncInfo = new TBSyncInfo();
			syncInfo.nModuleType = (byte) module;
			syncInfo.nDocId = docId;
			syncInfo.nPageId = pageId;

			mTbConfMgr.ConfSetSyncInfo(syncInfo);
		}
	}
	
	
	/******************PenAttributeOption interface ******************/
	@Override
	public void PenAttributeOption_setPenColor(int colorId) {
		mantPaintboardModule.getDrawStrokeConfigKit().setStrokeColor(colorId);
	}

	@Override
	public void PenAttributeOption_setPenWidth(int width) {
		mantPaintboardModule.getDrawStrokeConfigKit().setStrokeWidth(width);
	}

	@Override
	public void PenAttributeOption_onClick(View v) {
		
		// Each branch sets the paint board's stroke type from the item's id and selection state.
		// Deselecting the pen, rubber or arrow item resets the type to 0.
		if (v.getId() == R.id.tb_item_id_pen) {
			
			// The pen item must carry a Boolean under this tag, because unboxing a missing tag
			// throws.
			boolean asRequest = (Boolean) v.getTag(R.id.tb_tag_item_stoke_as);
			if (asRequest) {
				int nRet = mTbConfMgr.AntAsRequesStartAnnotation(true);
				// The item is disabled only when the start request returns 0. On any other result
				// it stays enabled.
				if (nRet == 0) {
					v.setEnabled(false);
				}
	
			} else if (v.isSelected()) {
				mantPaintboardModule.getDrawStrokeConfigKit().setStrokeType(1);
				
				// Width and colour must be stored as Integer tags for these casts to succeed.
				int strokeWidth =(Integer)v.getTag(R.id.tb_tag_item_stoke_width);
				int strokeColor =(Integer)v.getTag(R.id.tb_tag_item_stoke_color);
				mantPaintboardModule.getDrawStrokeConfigKit().setStrokeWidth(strokeWidth);
				mantPaintboardModule.getDrawStrokeConfigKit().setStrokeColor(strokeColor);
			} else {
				mantPaintboardModule.getDrawStrokeConfigKit().setStrokeType(0);
			}
		} else if (v.getId() == R.id.tb_item_id_rubber) {
			if (v.isSelected()) {
				mantPaintboardModule.getDrawStrokeConfigKit().setStrokeType(4);
				
				// The rubber's width tag must be a Short, unlike the pen's Integer, or the cast
				// throws.
				short strokeWidth =(Short)v.getTag(R.id.tb_tag_item_stoke_width);
				mantPaintboardModule.getDrawStrokeConfigKit().setStrokeWidth(strokeWidth);
			} else {
				mantPaintboardModule.getDrawStrokeConfigKit().setStrokeType(0);
			}
		} else if (v.getId() == R.id.tb_item_id_clear_screen) {
			// Clears all strokes whatever the item's selection state.
			mTbConfMgr.AntClearAllStroke();
		} else if (v.getId() == R.id.tb_item_id_arrow) {
			if (v.isSelected()) {
				mantPaintboardModule.getDrawStrokeConfigKit().setStrokeType(6);
			}else{
				mantPaintboardModule.getDrawStrokeConfigKit().setStrokeType(0);
			}
		} else if (v.getId() == R.id.tb_item_id_penset) {
		} else if (v.getId() == R.id.tb_item_id_browse_doc) {

		}
	}
	
	@Override
	public void AntToolbarMenuItemsStatus_NotSelectStroke() {
		// Called when the toolbar leaves no stroke item selected, and resets the type to 0.
		mantPaintboardModule.getDrawStrokeConfigKit().setStrokeType(0);
	}

	
	
	/**
	 *  AntVideoView interface
	 */
	@Override
	public boolean AntVideoView_addView(View view) {
		// Needs the container from initModule. Both methods always report success.
		mantContainerModule.addVideoView(view);
		return true;
	}
	
	@Override
	public boolean AntVideoView_removeView(View view) {
		mantContainerModule.removeVideoView(view);
		return true;
	}

	/**
	 * Compares only the module type and doc id, ignoring the page id. (2, 7, page 1) against (2,
	 * 7, page 4) counts as the same doc.
	 */
	private boolean _isTheSameDoc(TBSyncInfo syncInfo, TBSyncInfo oldSyncInfo) {
		
		if ((oldSyncInfo.nModuleType == syncInfo.nModuleType) //
				&& (oldSyncInfo.nDocId == syncInfo.nDocId)) {
			
			return true;
		} else {
			LOG.warn("_isTheSameDoc,module,docid not the same");
			return false;
		}
		
	}
	
	
	/**
	 * Returns false for the listed modules. For module 3 it returns the AS annotation flag.
	 * Modules 2, 4, 10 and any other value reach the default branch, which logs but keeps true.
	 */
	private boolean _isNotifyPaintBoard(TBSyncInfo syncInfo) {
		boolean bRet = true;
		switch (syncInfo.nModuleType) {
		case 0:
		case 1:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 11:
		case 12:{
			
			LOG.error("_isNotifyPaintBoard, not ant module," + syncInfo.nModuleType);
			bRet = false;
			break;
		}
		case 3 : {
			// application sharing: annotate only while annotation is on
			if (!mbASAnnotateStat) {
				LOG.error("_isNotifyPaintBoard, as data is video stream");
			}
			bRet = mbASAnnotateStat;
			break;
		}
		default: {
			LOG.error("_isNotifyPaintBoard, unknow module=" + syncInfo.nModuleType);
			break;
		}
		}
		
		return bRet;
	}
	

	/**
	 * Unlike _isNotifyPaintBoard, modules 3 and 12 fall to the default branch and return true.
	 * Only the eight listed modules return false.
	 */
	private boolean _isAntPaintBoard(TBSyncInfo syncInfo) {
		boolean bRet = true;
		switch (syncInfo.nModuleType) {
		case 0:
		case 1:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 11:{
			
			LOG.error("_isAntPaintBoard, not ant module," + syncInfo.nModuleType);
			bRet = false;
			break;
		}
		default: {
			LOG.error("_isAntPaintBoard, unknow module=" + syncInfo.nModuleType);
			break;
		}
		}
		
		return bRet;
	}

	
}
