/*
 * Keeps an in-memory tree of conference documents, their pages and each page's per-step background
 * pictures, built from the SDK document callbacks that the constructor registers on TBConfMgr.
 * Each change is mirrored into up to two ViewEditKit lists: one for all documents, and one for the
 * pages of a single chosen document. Two module/doc pairs are tracked: mShowModuleType/mShowDocId
 * follow current-page callbacks and drive selection, while mModuleType/mDocId name the document
 * whose pages the page kit lists. Module type 2 documents are created on their first page add and
 * deleted when their last page goes. The expected order is construct, initModule (it supplies the
 * picture directory for type-2 pages), attach kits, unInitModule, then destroyRes.
 */
package renmelio.core.antEx.docBrowse;

import android.content.Context;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.listener.ITBAntDocListener;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;
import com.tb.conf.api.struct.ant.CAntDocInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.base.utils.AntSaveBitmapNameUtils;
import tb.tbconfsdk.R;

import renmelio.core.antEx.docBrowse.struct.BaseThumbnailInfo;
import renmelio.core.antEx.docBrowse.view.ViewEditKit;
import renmelio.core.antEx.module.TBUIAntModule;

public class DocInfoModule implements IDocInfoModuleKit, ITBAntDocListener
{
	/**
	 * Module/doc last reported by a current-page callback; selection flags are moved from this
	 * pair to the new one when it changes.
	 */
	private int 					mShowModuleType = 0;
	private int						mShowDocId = 0;
	
	/**
	 * Module/doc whose page list is bound to mViewEditKitPage; page callbacks only refresh that
	 * kit when their ids match this pair.
	 */
	private int 					mModuleType = 0;
	private int						mDocId = 0;
	
	/**
	 * Directory used to build the step-0 picture path of type-2 pages; set by initModule and null
	 * after unInitModule.
	 */
	private String					mszLocalTempDirPath = "";

	private Context 				mContext;
	private TBConfMgr				mtbConfMgr;
	private Logger                  LOG = LoggerFactory.getLogger(DocInfoModule.class);

	/**
	 * Document rows in display order; the position in this list is what the finders write into
	 * each row's index field.
	 */
	private List<DocThumbnailInfo>	mlistHomeThumbnail;
	private ViewEditKit				mViewEditKitDoc;			//相关文档
	private ViewEditKit				mViewEditKitPage;			//一个文档的页列表
	
	public DocInfoModule(Context context, TBConfMgr tbConfMgr)
	{
		mContext = context;
		mtbConfMgr = tbConfMgr;
		// From here on the SDK reports document, page and picture events to this object's
		// TbAntSink_ callbacks.
		mtbConfMgr.setAntDocListener(this);
		mlistHomeThumbnail = new ArrayList<DocThumbnailInfo>();
	}
	
	public void destroyRes()
	{
		// Unregisters first so no callback can arrive after the list is nulled; any later call
		// that touches mlistHomeThumbnail would throw NullPointerException.
		mtbConfMgr.setAntDocListener(null);
		mtbConfMgr = null;
		mlistHomeThumbnail = null;
		mContext = null;
	}
	
	public void initModule()
	{
		mszLocalTempDirPath = TBUIAntModule.getSingleInstance().getAntConfig().getAntLocalTempDirPath();
	}
	
	public void unInitModule()
	{
		mViewEditKitPage = null;
		mDocId = 0;
		mModuleType = 0;
		mszLocalTempDirPath = null;
		setViewEditKitDoc(null);
		setViewEditKitPage(null, 0 , 0);
		mlistHomeThumbnail.clear();
	}
	
	/**
	 * Binds the document kit and hands it the whole list with the position of the first selected
	 * row, or 0 when none is selected or the list is empty.
	 */
	public void setViewEditKitDoc(ViewEditKit viewEditKit)
	{
		mViewEditKitDoc = viewEditKit;
		if(null != mViewEditKitDoc)
		{
			int pos = 0;
			int cnt = mlistHomeThumbnail.size();

			for (int i = 0; i < cnt; i++)
			{
				DocThumbnailInfo thumbnailInfo = mlistHomeThumbnail.get(i);
				if(thumbnailInfo.bSelect)
				{
					pos = i;
					break;
				}
			}

			mViewEditKitDoc.initItem(mlistHomeThumbnail, pos);
		}
	}
	
	/**
	 * Binds the page kit to one document; a call repeating the current module/doc pair is ignored,
	 * even if the kit object differs.
	 */
	public void setViewEditKitPage(ViewEditKit viewEditKit, int moduleType, int docId)
	{
		if (mModuleType == moduleType && mDocId == docId)
		{
			LOG.error("not change data");
			return;
		}

		// The pair is stored even when viewEditKit is null, so page callbacks for this document
		// will still match but skip the absent kit.
		mModuleType = moduleType;
		mDocId = docId;

		mViewEditKitPage = viewEditKit;

		if (null != mViewEditKitPage)
		{
			List<PageThumbnailInfo> pageList = null;
			Iterator<DocThumbnailInfo> iter = mlistHomeThumbnail.iterator();
			while (iter.hasNext())
			{
				DocThumbnailInfo docThumbnailInfo = iter.next();
				if (moduleType == docThumbnailInfo.module && docId == docThumbnailInfo.docID)
				{
					pageList = docThumbnailInfo.pageList;
					break;
				}    
			} 

			// An unknown document shows as an empty page list rather than leaving the kit
			// uninitialised.
			if(null == pageList)
			{
				pageList = new ArrayList<PageThumbnailInfo>();
			}

			int pos = 0;
			int cnt = pageList.size();

			for (int i = 0; i < cnt; i++)
			{
				PageThumbnailInfo thumbnailInfo = pageList.get(i);
				if(thumbnailInfo.bSelect)
				{
					pos = i;
					break;
				}
			}

			mViewEditKitPage.initItem(pageList, pos);
		}
	}
	
	/**
	 * Returns the display name for a document; module types other than 2, 3 and 4 yield null.
	 */
	public String getDocName(int docId, int docModuleType)
	{
		String name = null;
		
		switch (docModuleType)
		{
		case 2:
			name = mContext.getResources().getString(R.string.tb_doc_bowser_doc_name_wbshare);
			break;
		case 3:
			{
				CAntDocInfo docInfo = mtbConfMgr.AntGetDocInfoByDocId(docModuleType, docId);
				if (docInfo.byteShareType == 0) //屏幕共享
				{
					name = mContext.getResources().getString(R.string.tb_doc_bowser_doc_name_deskshare);
				}
				else	//应用共享
				{
					name = mContext.getResources().getString(R.string.tb_doc_bowser_doc_name_appshare);
				}
			}
			break;
		case 4:
			{
				CAntDocInfo docInfo = mtbConfMgr.AntGetDocInfoByDocId(docModuleType, docId);

				// Strips any directory part: "a\\b\\c.ppt" gives nIndex 3 and name "c.ppt"; with
				// no separator nIndex stays -1, so substring starts at 0 and the whole name is
				// kept.
				int nIndex = docInfo.szName.lastIndexOf("\\");
				if(-1 == nIndex) {
					nIndex = docInfo.szName.lastIndexOf("/");
				}
				name = docInfo.szName.substring(nIndex + 1, docInfo.szName.length());
			}
			
			break;
		default:
			break;
		}
		
		return name;
	}
	
	/**
	 * Feeds a locally originated page change through the same path as the SDK callback.
	 */
	public void setDocInfoChanged_CurPage(int nModuleType, int nDocId, int nOldPageId, int nNewPageId)
	{
		TbAntSink_OnDocInfoChanged_CurPage(nModuleType, nDocId, nOldPageId, nNewPageId);
	}
	
	@Override
	public boolean TbAntSink_OnAntDocAdd(int nModuleType, int nDocId)
	{
		boolean bProc = false;
		
		// Type-2 documents are reported as handled without being listed; TbAntSink_OnAntPageAdd
		// creates their row when the first page arrives.
		if(nModuleType == 2) 
		{
			bProc = true;
			return bProc;
		}
		
		do
		{
			DocThumbnailInfo thumbnailInfo = _findDocThumbnailInfo(nModuleType, nDocId);
			// A duplicate add leaves the list untouched and returns false.
			if(null != thumbnailInfo)
			{
				LOG.error("TbAntSink_OnAntDocAdd, has find doc");
				break;
			}
			
			bProc = true;
			
			thumbnailInfo = new DocThumbnailInfo(nModuleType, nDocId);
			int curPage = 0;
			String docName = null;

			switch (nModuleType) 
			{
			case 2:
				{
					CAntDocInfo docInfo = mtbConfMgr.AntGetDocInfoByDocId(nModuleType, nDocId);
					curPage = docInfo.nCurPageId;
					docName = mContext.getResources().getString(R.string.tb_doc_bowser_doc_name_wbshare);
				}
				break;
			case 3:
				{
					CAntDocInfo docInfo = mtbConfMgr.AntGetDocInfoByDocId(nModuleType, nDocId);
					curPage = 1;
					if (docInfo.byteShareType == 0) //屏幕共享
					{
						docName = mContext.getResources().getString(R.string.tb_doc_bowser_doc_name_deskshare);
					}
					else	//应用共享
					{
						docName = mContext.getResources().getString(R.string.tb_doc_bowser_doc_name_appshare);
					}
				}
				break;
			case 4:
				{
					CAntDocInfo docInfo = mtbConfMgr.AntGetDocInfoByDocId(nModuleType, nDocId);
					curPage = docInfo.nCurPageId;
					
					int nIndex = docInfo.szName.lastIndexOf("\\");
					if(-1 == nIndex) {
						nIndex = docInfo.szName.lastIndexOf("/");
					}
					docName = docInfo.szName.substring(nIndex + 1, docInfo.szName.length());
				}
				break;
			default:
				break;
			}
			
			thumbnailInfo.docName = docName;
			thumbnailInfo.curPage = curPage;
			// Both branches yield the current size, so the new row's index equals its position
			// after the append; with two rows already present it becomes 2.
			thumbnailInfo.index = mlistHomeThumbnail.size() == 0 ? 0 : mlistHomeThumbnail.size();

			mlistHomeThumbnail.add(thumbnailInfo);
			
			if(null != mViewEditKitDoc)
			{
				mViewEditKitDoc.addItem(thumbnailInfo, thumbnailInfo.index);
			}

		}while(false);
		
		return bProc;
	}

	@Override
	public boolean TbAntSink_OnAntDocDel(int nModuleType, int nDocId)
	{
		do
		{
			DocThumbnailInfo thumbnailInfo = _findDocThumbnailInfo(nModuleType, nDocId);
			if(null == thumbnailInfo)
			{
				LOG.error("TbAntSink_OnAntDocDel, not find doc");
				break;
			}
			
			mlistHomeThumbnail.remove(thumbnailInfo);
			if(null != mViewEditKitDoc)
			{
				mViewEditKitDoc.deleteItem(thumbnailInfo.index);
				
				if(mlistHomeThumbnail.size() == 0)
				{
					mViewEditKitDoc.empty();
				}
			}
			
			// If the removed document is the one bound to the page kit, that kit is emptied but
			// the mModuleType/mDocId pair is kept.
			if(null != mViewEditKitPage && mModuleType == nModuleType && mDocId == nDocId)
			{
				mViewEditKitPage.empty();
			}
		}while(false);
		
		return false;
	}

	@Override
	public boolean TbAntSink_OnAntPageAdd(int nModuleType, int nDocId, int nPageId)
	{
		do
		{
			DocThumbnailInfo thumbnailInfo = _findDocThumbnailInfo(nModuleType, nDocId);
			if(null == thumbnailInfo)
			{
				if(nModuleType == 2) //白板文档未加入列表时，在此创建
				{
					thumbnailInfo = new DocThumbnailInfo(nModuleType, nDocId);
					
					CAntDocInfo docInfo = mtbConfMgr.AntGetDocInfoByDocId(nModuleType, nDocId);
					thumbnailInfo.curPage = docInfo.nCurPageId;
					thumbnailInfo.docName = mContext.getResources().getString(R.string.tb_doc_bowser_doc_name_wbshare);
					thumbnailInfo.index = mlistHomeThumbnail.size() == 0 ? 0 : mlistHomeThumbnail.size();
					mlistHomeThumbnail.add(thumbnailInfo);
					
					if(null != mViewEditKitDoc)
					{
						mViewEditKitDoc.addItem(thumbnailInfo, thumbnailInfo.index);
					}
				}
				else
				{
					LOG.error("TbAntSink_OnAntPageAdd, not find doc");
					break;
				}
			}
			
			PageThumbnailInfo pageInfo = _findPageThumbnailInfo(thumbnailInfo.pageList, nModuleType, nDocId, nPageId);
			if(null != pageInfo)
			{
				LOG.error("TbAntSink_OnAntPageAdd, has add page");
				break;
			}
			
			pageInfo = new PageThumbnailInfo(nModuleType, nDocId, nPageId);
			int size = thumbnailInfo.pageList.size();
			
			// A page starts selected when its id matches the document's stored current page, so a
			// page arriving after the page change still shows as selected.
			pageInfo.bSelect = (thumbnailInfo.curPage == nPageId);
			// Index is the page's position after the append, e.g. 0 for the first page and 3 when
			// three pages exist.
			pageInfo.index = (size == 0) ? 0 : size;

			switch (nModuleType) 
			{
			case 2:
				{
					// Type-2 pages are labelled by 1-based position, so the third page added is
					// named "3" whatever its page id is.
					pageInfo.docName = "" + (pageInfo.index + 1);
					if(pageInfo.bgpic.size() == 0)
					{
						// Type-2 pages get a step-0 picture entry pointing at a file in the temp
						// directory, named by AntSaveBitmapNameUtils.toFileName from the module,
						// doc and page ids.
						BgPicThumbnailInfo info = new BgPicThumbnailInfo(nModuleType, nDocId, nPageId, (byte)0);
						info.fileUrl = mszLocalTempDirPath + File.separator + AntSaveBitmapNameUtils.toFileName(nModuleType, nDocId, nPageId);
						pageInfo.bgpic.put((byte)0, info);
					}
				}
				break;
			case 3:
				pageInfo.docName = "" + 1;
				break;
			case 4:
				pageInfo.docName = "" + nPageId;
				break;
			default:
				break;
			}

			thumbnailInfo.pageList.add(pageInfo);
			
			// Only the page kit showing this exact document receives the new item.
			if(null != mViewEditKitPage && mModuleType == pageInfo.module && mDocId == pageInfo.docID)
			{
				mViewEditKitPage.addItem(pageInfo, pageInfo.index);
			}
		}while(false);
	
		return false;
	}

	@Override
	public boolean TbAntSink_OnAntPageDel(int nModuleType, int nDocId, int nPageId)
	{
		boolean bProc = false;
		do
		{
			DocThumbnailInfo thumbnailInfo = _findDocThumbnailInfo(nModuleType, nDocId);
			if(null == thumbnailInfo)
			{
				LOG.error("TbAntSink_OnAntPageDel, not find doc");
				break;
			}
			
			PageThumbnailInfo pageInfo = _findPageThumbnailInfo(thumbnailInfo.pageList, nModuleType, nDocId, nPageId);
			if(null == pageInfo)
			{
				LOG.error("TbAntSink_OnAntPageDel, not find page");
				break;
			}
			
			bProc = true;
			
			thumbnailInfo.pageList.remove(pageInfo);
			
			//更新一下page cell
			if(null != mViewEditKitPage && mModuleType == pageInfo.module && mDocId == pageInfo.docID)
			{
				mViewEditKitPage.deleteItem(pageInfo.index);
				// For type 2, names follow position, so the remaining pages are reindexed and
				// relabelled: removing B from pages A,B,C leaves A at index 0 named "1" and C at
				// index 1 named "2". This runs only when the page kit shows this document.
				if(2 == mModuleType)
				{
					int i = 0;
					//需要重排页码id
					Iterator<PageThumbnailInfo> iter = thumbnailInfo.pageList.iterator();
					while (iter.hasNext())
					{
						PageThumbnailInfo page = iter.next();
						page.index = i;
						page.docName = "" + (page.index + 1);
						mViewEditKitPage.updateItem(page, page.index);
						i++;
					}
				}
			}
			
			//白板没有页时，也需要删除文档
			if(2 == nModuleType && (thumbnailInfo.pageList.size() == 0))
			{
				// Reuses the document-delete callback so both the list and the kits are updated
				// the same way.
				TbAntSink_OnAntDocDel(nModuleType, nDocId);
			}
			
		}while(false);
		
		return bProc;
	}

	@Override
	public boolean TbAntSink_OnAntBgPicAdd(CAntBgPicInfo picInfo, String picPath)
	{
		boolean bProc = false;
		
		do
		{
			DocThumbnailInfo thumbnailInfo = _findDocThumbnailInfo(picInfo.nModule, picInfo.nDocId);
			if(null == thumbnailInfo)
			{
				LOG.error("TbAntSink_OnAntBgPicAdd, not find doc");
				break;
			}
			
			PageThumbnailInfo pageInfo = _findPageThumbnailInfo(thumbnailInfo.pageList, picInfo.nModule, picInfo.nDocId, picInfo.nPageId);
			if(null == pageInfo)
			{
				LOG.error("TbAntSink_OnAntBgPicAdd, not find page");
				break;
			}
			
			bProc = true;
			
			BgPicThumbnailInfo bgpic = new BgPicThumbnailInfo(picInfo.nModule, picInfo.nDocId, picInfo.nPageId, picInfo.byteStepId);
			bgpic.nASType = picInfo.nASType;
			bgpic.fileUrl = picPath;
			pageInfo.bgpic.put(picInfo.byteStepId, bgpic);
			pageInfo.maxStep = picInfo.byteStepId;
			
			// Only a picture for page id 1 also refreshes the document row in the document kit.
			if(1 == picInfo.nPageId && null != mViewEditKitDoc)
			{
				mViewEditKitDoc.updateItem(thumbnailInfo, thumbnailInfo.index);
			}

			if(null != mViewEditKitPage && mModuleType == pageInfo.module && mDocId == pageInfo.docID)
			{
				mViewEditKitPage.updateItem(pageInfo, pageInfo.index);
			}
			
		}while(false);
		
		return bProc;
	}

	@Override
	public boolean TbAntSink_OnAntBgPicDel(CAntBgPicInfo picInfo)
	{
		do
		{
			DocThumbnailInfo thumbnailInfo = _findDocThumbnailInfo(picInfo.nModule, picInfo.nDocId);
			if(null == thumbnailInfo)
			{
				LOG.error("TbAntSink_OnAntBgPicDel, not find doc");
				break;
			}
			
			PageThumbnailInfo pageInfo = _findPageThumbnailInfo(thumbnailInfo.pageList, picInfo.nModule, picInfo.nDocId, picInfo.nPageId);
			if(null == pageInfo)
			{
				LOG.error("TbAntSink_OnAntBgPicDel, not find page");
				break;
			}
			
			if(pageInfo.bgpic.containsKey(picInfo.byteStepId))
			{
				pageInfo.bgpic.remove(picInfo.byteStepId);
				pageInfo.maxStep = (picInfo.byteStepId != 0)  ? (byte)(picInfo.byteStepId - 1) : 0;
				
				if(null != mViewEditKitPage && mModuleType == pageInfo.module && mDocId == pageInfo.docID)
				{
					mViewEditKitPage.updateItem(pageInfo, pageInfo.index);
				}
			}
			else
			{
				LOG.error("TbAntSink_OnAntBgPicDel, not find bgpic");
			}
			
		}while(false);
		
		return false;
	}

	@Override
	public boolean TbAntSink_OnDocInfoChanged_CurPage(int nModuleType, int nDocId, int nOldPageId, int nNewPageId)
	{
		boolean bProc = false;
		
		do 
		{
			//共享模块不处理
			if(nModuleType == 3)
			{
				break;
			}
			
			// Old ids are saved before the shown pair is overwritten so the previously selected
			// document can still be found and deselected.
			boolean bChangeDoc = (nModuleType != mShowModuleType || nDocId != mShowDocId);
			int oldDocId = mShowDocId;
			int oldModuleType = mShowModuleType;
			
			// The shown module/doc move when the document or the page id changes.
			if(bChangeDoc || nOldPageId != nNewPageId) //翻页可能没有变化
			{
				mShowModuleType = nModuleType;
				mShowDocId = nDocId;
			}
			
			if(bChangeDoc)
			{
				//切换文档，重新设置选中cell
				DocThumbnailInfo oldInfo = _findDocThumbnailInfo(oldModuleType, oldDocId);
				if(null != oldInfo)
				{
					oldInfo.bSelect = false;
					//更新一下doc cell
					if(null != mViewEditKitDoc)
					{
						mViewEditKitDoc.updateSelectItem(oldInfo, oldInfo.index);
					}
				}
				
				DocThumbnailInfo newInfo = _findDocThumbnailInfo(mShowModuleType, mShowDocId);
				if(null == newInfo)
				{
					LOG.error("newDocInfo, not find, mShowModuleType: " + mShowModuleType + ",mShowDocId: " + mShowDocId);
					break;
				}
				
				// The page to deselect is taken from the new document's own stored curPage, not
				// from nOldPageId.
				int oldcurPage = newInfo.curPage; //记录之前的curPage
				newInfo.curPage = nNewPageId; //赋值最新的pageId
				newInfo.bSelect = true;
				
				if(null != mViewEditKitDoc)
				{
					mViewEditKitDoc.updateSelectItem(newInfo, newInfo.index);
				}
				
				//更新旧的page
				PageThumbnailInfo oldPageInfo = _findPageThumbnailInfo(newInfo.pageList, mShowModuleType, mShowDocId, oldcurPage);
				if(null != oldPageInfo)
				{
					oldPageInfo.bSelect = false;
					//更新一下page cell
					if(null != mViewEditKitPage && mModuleType == mShowModuleType && mShowDocId == mDocId)
					{
						mViewEditKitPage.updateSelectItem(oldPageInfo, oldPageInfo.index);
					}
				}
				
				PageThumbnailInfo newPageInfo = _findPageThumbnailInfo(newInfo.pageList, mShowModuleType, mShowDocId, nNewPageId);
				if(null != newPageInfo)
				{
					newPageInfo.bSelect = true;
					//更新一下page cell
					if(null != mViewEditKitPage && mModuleType == mShowModuleType && mShowDocId == mDocId)
					{
						mViewEditKitPage.updateSelectItem(newPageInfo, newPageInfo.index);
					}
				}
			}else if(nOldPageId != nNewPageId)
			{
				//文档没有变化，只是翻页了
				DocThumbnailInfo thumbnailInfo = _findDocThumbnailInfo(mShowModuleType, mShowDocId);
				if(null == thumbnailInfo)
				{
					LOG.error("TbAntSink_OnDocInfoChanged_CurPage, not find doc");
					break;
				}
				
				int oldcurPage = thumbnailInfo.curPage; //记录之前的curPage
				thumbnailInfo.curPage = nNewPageId; //赋值最新的pageId
				
				//更新旧的page
				PageThumbnailInfo oldPageInfo = _findPageThumbnailInfo(thumbnailInfo.pageList, mShowModuleType, mShowDocId, oldcurPage);
				if(null != oldPageInfo)
				{
					oldPageInfo.bSelect = false;
					//更新一下page cell
					if(null != mViewEditKitPage && mModuleType == mShowModuleType && mShowDocId == mDocId)
					{
						mViewEditKitPage.updateSelectItem(oldPageInfo, oldPageInfo.index);
					}
				}else{
					LOG.error("TbAntSink_OnDocInfoChanged_CurPage, not find old page");
				}
				
				//更新最新的page
				PageThumbnailInfo newPageInfo = _findPageThumbnailInfo(thumbnailInfo.pageList, mShowModuleType, mShowDocId, nNewPageId);
				if(null != newPageInfo)
				{
					newPageInfo.bSelect = true;
					//更新一下page cell
					if(null != mViewEditKitPage && mModuleType == mShowModuleType && mShowDocId == mDocId)
					{
						mViewEditKitPage.updateSelectItem(newPageInfo, newPageInfo.index);
					}
				}else{
					LOG.error("TbAntSink_OnDocInfoChanged_CurPage, not find new page");
				}
			}
			
			bProc = true;
		} while (false);
		return bProc;
	}
	
	@Override
	public int getDocumentCount()
	{
		return mlistHomeThumbnail.size();
	}

	//内部接口
	//查找doc
	private DocThumbnailInfo _findDocThumbnailInfo(int nModuleType, int nDocId)
	{
		DocThumbnailInfo resultInfo = null;
		
		int index = 0;
		Iterator<DocThumbnailInfo> iter = mlistHomeThumbnail.iterator();
		while (iter.hasNext())
		{
			DocThumbnailInfo info = iter.next();
			if(info.module == nModuleType && info.docID == nDocId)
			{
				resultInfo = info;
				resultInfo.index = index;
				break;
			}else{
				index++;
			}
		} 

		return resultInfo;
	}
	
	//查找page
	private PageThumbnailInfo _findPageThumbnailInfo(List<PageThumbnailInfo> pageList, int nModuleType, int nDocId, int nPageId)
	{
		PageThumbnailInfo resultInfo = null;
		
		int index = 0;
		Iterator<PageThumbnailInfo> iter = pageList.iterator();
		while (iter.hasNext()) 
		{
			PageThumbnailInfo info = iter.next();
			if(info.module == nModuleType && info.docID == nDocId && info.pageID == nPageId)
			{
				resultInfo = info;
				resultInfo.index = index;
				break;
			}else
			{
				index++;
			}
		} 

		return resultInfo;
	}

	/**
	 * Document row: its pages, its position in the document list and the page id last made current
	 * for it.
	 */
	public class DocThumbnailInfo extends BaseThumbnailInfo
	{
		public List<PageThumbnailInfo> 	pageList;
		public int 						index;
		public int 						curPage;

		public DocThumbnailInfo(int nModuleType, int nDocId)
		{
			super();
			// Placeholder that the callbacks overwrite with the resolved name.
			docName = "docName";
			module = nModuleType;
			docID  = nDocId;
			pageList = new ArrayList<PageThumbnailInfo>();
		}
	}
	
	/**
	 * Page row: pictures keyed by step id, its position in the parent's page list and the highest
	 * step last set or implied by a removal.
	 */
	public class PageThumbnailInfo extends BaseThumbnailInfo
	{
		public Map<Byte, BgPicThumbnailInfo>	bgpic;
		public int 								pageID;
		public int 								index;
		public byte								maxStep;

		public PageThumbnailInfo(int nModuleType, int nDocId, int nPageId)
		{
			super();
			
			docName = "pageName";
			module = nModuleType;
			docID = nDocId;
			pageID = nPageId;

			bgpic = new HashMap<Byte, BgPicThumbnailInfo>();    
			maxStep = 0;
		}
	}
	
	/**
	 * One background picture of a page at a given step; fileUrl holds the path reported by the SDK
	 * or built for type-2 pages.
	 */
	public class BgPicThumbnailInfo
	{
		public int module;
		public int docID;
		public int pageID;
		public int nASType; 
		public byte step;
		public String fileUrl;

		public BgPicThumbnailInfo(int nModuleType, int nDocId, int nPageId, byte byteStep)
		{
			super();

			module = nModuleType;
			docID  = nDocId;
			pageID = nPageId;
			step = byteStep;
			
		}
	}

}
