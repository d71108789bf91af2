/*
 * Wraps a document-info module and two thumbnail views, a documents list and a pages list, behind
 * the doc-browse kit interface, and forwards sync, delete and ownership queries to TBConfMgr. The
 * constructor builds DocInfoModule, and initModule must run before any show or invalidView call
 * because it creates both view modules. Each show call initialises its view once, tracked by a
 * flag, attaches it to the caller's container and registers it with DocInfoModule; close calls and
 * unInitModule undo this. Module type 2 is handled as whiteboard, and creator checks read the top
 * 16 bits of a document or page id as a user id.
 */
package renmelio.sdk.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntThumbnail;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.base.ITBBaseModule;
import renmelio.core.antEx.docBrowse.DocInfoModule;
import renmelio.core.antEx.docBrowse.ThumbnailDisplayOptions;
import renmelio.core.antEx.docBrowse.struct.BaseThumbnailInfo;
import renmelio.core.antEx.docBrowse.view.DocumentsViewModule;
import renmelio.core.antEx.docBrowse.view.PagesViewModule;
import renmelio.sdk.interfacekit.ITBUIDocBrowseModuleKit;
import renmelio.sdk.listener.ITBUIDocBrowseThumbnailItemListener;

public class TBUIDocBrowseModuleKitImpl implements ITBUIDocBrowseModuleKit, ITBBaseModule
{
	/**
	 * Created in the constructor and set to null by destroyResource, so no method that uses it may
	 * run after destroyResource.
	 */
	private DocInfoModule  mDocInfoMoudle;
	private DocumentsViewModule mDocumentsViewModule = null;
	private PagesViewModule mPagesViewModule = null;
	
	/**
	 * True between a view module's initModule and its matching unInitModule; the private init and
	 * uninit helpers check these so each runs once per cycle.
	 */
	private boolean mbInitDocViewsModule = false;
	private boolean mbInitPageViewsModule = false;//页面init标志
	
	private TBConfMgr  mTbConfMgr = null;
	private Context mContext = null;
	private String mLocalTempDirPath = null;//本地根临时存储目录
	private Logger LOG = LoggerFactory.getLogger(TBUIDocBrowseModuleKitImpl.class);
	
	public TBUIDocBrowseModuleKitImpl(Context context, TBConfMgr tbConfMgr)
	{
		mContext = context;
		mTbConfMgr = tbConfMgr;
		mDocInfoMoudle = new DocInfoModule(mContext,mTbConfMgr);
	}
	/**
	 * 缓存资源临时存放目录设置
	 */
	public void setLocalTempDirPath(String strDirPath)
	{
		mLocalTempDirPath = strDirPath;
	}
	
	/**
	 * 	以下为ITBBaseModule实现
	 */
	@Override
	public void createResource() 
	{
	}

	@Override
	public void destroyResource() 
	{
		mDocInfoMoudle.destroyRes();
		mDocInfoMoudle = null;
		mTbConfMgr = null;
		mContext = null;
	}
	
	@Override
	public void initModule() 
	{
		// 初始化相关模块实现
		mDocInfoMoudle.initModule();
		
		// 文档视图
		mDocumentsViewModule = new DocumentsViewModule(mContext);
		// 页面视图
		mPagesViewModule = new PagesViewModule(mContext);
	}

	@Override
	public void unInitModule() 
	{
		// Closing first detaches the views and clears their DocInfoModule registration while the
		// modules still exist; the uninit calls below then find the flags false, only log, and
		// return false.
		closeDocumentsView(); // 这里会导致mbInitDocViewsModule被置false
		closePagesView(); //这里会导致mbInitPageViewsModule被置false
		
		// 这里处理文档浏览视图
		_unInitDocumentView();
		mDocumentsViewModule = null;
		
		// 这里处理页面咨询视图
		_unInitPageView();
		mPagesViewModule = null;
		
		mbInitDocViewsModule = false;
		mbInitPageViewsModule = false;//页面init标志
		
		// DocInfoModule is uninitialised last, after both views have been unregistered from it.
		mDocInfoMoudle.unInitModule();
		mLocalTempDirPath = null;
	}
	
	/**
	 * 	以下为ITBUIDocBrowseModuleKit实现
	 */
	@Override
	public boolean showDocumentsView(ViewGroup container, ThumbnailDisplayOptions options,
			ITBUIDocBrowseThumbnailItemListener adapterItemListener)
	{
		boolean bRet = false;
		
		// Any null argument returns false with no state changed.
		if(null == container || null == options || null == adapterItemListener)
		{
			LOG.error("showDocumentsView, null == parent");
			return bRet;
		}
		// On a repeat call the existing module is re-pointed at the new container, and the
		// DocInfoModule registration is only done on first init; closing resets the flag, so the
		// next show registers again.
		bRet = true;
		
		// 初始化视图
		boolean bFirstInit =  _initDocumentView();
		
		// 重新指定视图必要数据
		mDocumentsViewModule.setParent(container, options, adapterItemListener);
				
		// 只有在初始化的时候注册装载器依赖
		if(bFirstInit == true)
			mDocInfoMoudle.setViewEditKitDoc(mDocumentsViewModule);
				
		return bRet;
	}
	@Override
	public boolean closeDocumentsView() 
	{
		boolean bRet = false;
		
		if(_unInitDocumentView() == false)
		{
			LOG.error("closeDocumentsView, not init");
			return bRet;
		}
		bRet = true;
		
		// 注意，这里模块未删除，后续可继续从新添加容器使用
		mDocumentsViewModule.setParent(null, null, null);
		mDocInfoMoudle.setViewEditKitDoc(null); // 删除注册依赖
		
		return bRet;
	}
	@Override
	public boolean showPagesView(ViewGroup container, ThumbnailDisplayOptions options,
			ITBUIDocBrowseThumbnailItemListener adapterItemListener, int moduleType, int docID) 
	{
		boolean bRet = false;
		
		if(null == container || null == options || null == adapterItemListener)
		{
			LOG.error("showPagesView, null == parent");
			return bRet;
		}
		// A zero module type or document id is rejected before any view work.
		if(0 == moduleType || 0 == docID)
		{
			LOG.error("0 == moudleType || 0 == docId");
			return bRet;
		}
		bRet = true;
		// 初始化视图
		_initPageView();
		// 重新指定视图必要数据
		mPagesViewModule.setParent(container, options, adapterItemListener);
		// Unlike the documents view, the registration is redone on every call, so showing another
		// document while open just re-points the pages view.
		mDocInfoMoudle.setViewEditKitPage(mPagesViewModule, moduleType, docID);
		
		return bRet;
	}
	@Override
	public boolean closePagesView() 
	{
		boolean bRet = false;
		if(_unInitPageView() == false)
		{
			LOG.error("closePagesView, not init");
			return bRet;
		}
		bRet = true;
		mPagesViewModule.setParent(null, null, null);
		mDocInfoMoudle.setViewEditKitPage(null, 0, 0);
		
		return bRet;
	}
	
	/**
	 * Builds the result from this user's own sync info; the page id is not copied.
	 */
	@Override
	public BaseThumbnailInfo getCurrentSyncInfo() 
	{
		// 当前同步信息
		TBSyncInfo tbSyncInfo = mTbConfMgr.AntGetMySyncInfo();
		
		BaseThumbnailInfo baseThumbInfo = new BaseThumbnailInfo();
		baseThumbInfo.docID = tbSyncInfo.nDocId;
		baseThumbInfo.module = tbSyncInfo.nModuleType;
		baseThumbInfo.docName = mDocInfoMoudle.getDocName(tbSyncInfo.nDocId, tbSyncInfo.nModuleType);
		
		return baseThumbInfo;
	}
	@Override
	public boolean setSyncInfo(byte moduleType, int docID, int pageID) 
	{
		// The byte module type widens into the struct; true is returned without checking anything
		// from ConfSetSyncInfo.
		TBSyncInfo tbSyncInfo = new TBSyncInfo();
		tbSyncInfo.nModuleType = moduleType;
		tbSyncInfo.nDocId = docID;
		tbSyncInfo.nPageId = pageID;
		
		mTbConfMgr.ConfSetSyncInfo(tbSyncInfo);
		
		return true;
	}
	
	@Override
	public void invalidView(boolean bIsPagesView) 
	{
		// Relies on initModule having created the chosen view module.
		if(bIsPagesView == true)
		{
			mPagesViewModule.notifyChanged();
		}
		else
		{
			mDocumentsViewModule.notifyChanged();
		}
	}
	
	@Override
	public int delDocument(int moduleType, int docId) {
		int delRet;
		// For type 2 every whiteboard is deleted and docId is ignored; otherwise the conference
		// manager's result for that document is returned.
		if(2 == moduleType) // 白板全删
			delRet = mTbConfMgr.AntDelAllWhiteboard();
		else // 文档删除
			delRet = mTbConfMgr.AntDelDocShare(docId);
		
		return delRet;
	}
	
	@Override
	public boolean delPage(int moduleType, int docId, int pageId) {
		boolean delRet = false;
		// Only whiteboard pages can be deleted, and docId is not used; true is returned once the
		// page delete request is made.
		if(2 != moduleType)
		{
			// 仅支持删除白板页
			LOG.error("delPage, not support delete page");
			delRet = false;
		}
		else
		{
			mTbConfMgr.AntDelWhiteboardPage(pageId);
			delRet = true;
		}
		
		return delRet;
	}
	@Override
	public boolean canDelWhiteboard(int moduleType, int docId, int pageId)
	{
		return _isWBCreatedBySelf(moduleType,pageId);
	}
	@Override
	public boolean canDelDoc(int moduleType, int docId)
	{
		return _isDocCreatedBySelf(moduleType,docId);
	}
	@Override
	public int getOwnDocCount()
	{
		int nCount = 0;
		ArrayList<CAntThumbnail> vecDocsInfo = mTbConfMgr.AntGetDocList();
		// Whiteboards are skipped, so only document shares whose id carries this user's uid are
		// counted.
		for(CAntThumbnail docInfo : vecDocsInfo)
		{
			if(2 == docInfo.moduleType)
				continue;
			if(_isDocCreatedBySelf(docInfo.moduleType,docInfo.docId))
				++nCount;
		}
		return nCount;
	}
	@Override
	public int getOwnWBCount() 
	{
		int nCount = 0;
		// 获取白板文档
		ArrayList<CAntThumbnail> vecDocsInfo = mTbConfMgr.AntGetDocList();
		for(CAntThumbnail docInfo : vecDocsInfo)
		{
			// Whiteboard ownership is judged per page, so this counts pages, not whiteboard
			// documents.
			if(2 != docInfo.moduleType)
				continue;
			
			// 获取白板页
			ArrayList<CAntThumbnail> vecWBInfo = mTbConfMgr.AntGetPageList(docInfo.moduleType, docInfo.docId);
			for(CAntThumbnail wbInfo : vecWBInfo)
			{
				if(_isWBCreatedBySelf(wbInfo.moduleType,wbInfo.pageId))
					++nCount;
			}
		}
		return nCount;
	}
	/**
	 * inner use
	 */
	private boolean _initDocumentView()
	{
		boolean bRet = true;
		// Returning false on a repeat call is what lets showDocumentsView tell a first init apart.
		if(mbInitDocViewsModule == true)
		{
			LOG.error("_initDocumentView, has init");
			bRet = false;
			return bRet;
		}
		mDocumentsViewModule.initModule();
		
		mbInitDocViewsModule = true;
		return bRet;
	}
	private boolean _unInitDocumentView()
	{
		boolean bRet = false;
		if(mbInitDocViewsModule == false)
		{
			LOG.error("_unInitDocumentView, has uninit");
			return bRet;
		}
		mDocumentsViewModule.unInitModule();
		mDocInfoMoudle.setViewEditKitDoc(null);
		
		mbInitDocViewsModule = false;
		bRet = true;
		
		return bRet;
	}
	
	private boolean _initPageView()
	{
		boolean bRet = true;
		if(mbInitPageViewsModule == true)
		{
			LOG.error("_initPageView, has init");
			bRet = false;
			return bRet;
		}
		
		mPagesViewModule.initModule();
		mbInitPageViewsModule = true;
		
		return bRet;
	}
	private boolean _unInitPageView()
	{
		boolean bRet = false;
		if(mbInitPageViewsModule == false)
		{
			LOG.error("_unInitPageView, has uninit");
			return bRet;
		}
		
		mPagesViewModule.unInitModule();
		mDocInfoMoudle.setViewEditKitPage(null, 0, 0);
		
		mbInitPageViewsModule = false;
		bRet = true;
		
		return bRet;
	}
	private boolean _isWBCreatedBySelf(int moduleType, int pageId)
	{
		boolean bSelf = false;
		// Example: pageId 0x00050003 >> 16 gives 5, which matches a self uid of 5; the arithmetic
		// shift and short cast make 0xFFFF0001 give -1, compared against the short uid.
		if(2 == moduleType)
		{
			// 高16位为创建者uid
			short nUserID = (short)(pageId >> 16);
			short nSelfUid = mTbConfMgr.ConfGetSelfUserInfo().uid;
			if(nUserID == nSelfUid)
				bSelf = true;
		}
		return bSelf;
	}
	private boolean _isDocCreatedBySelf(int moduleType, int docId)
	{
		boolean bSelf = false;
		// Same uid test as for whiteboard pages, but only for non-whiteboard documents; type 2
		// always returns false here.
		if(2 != moduleType)
		{
			// 高16位为创建者uid
			short nUserID = (short)(docId >> 16);
			short nSelfUid = mTbConfMgr.ConfGetSelfUserInfo().uid;
			if(nUserID == nSelfUid)
				bSelf = true;
		}
		return bSelf;
	}
}
