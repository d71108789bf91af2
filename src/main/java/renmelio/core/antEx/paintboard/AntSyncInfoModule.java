/*
 * Turns conference sync info into calls on a listener that loads the background, builds caches and
 * shows a pixel region. The sync info carries page identity, step, a shown region in twips and a
 * rotation. TbAntSink_OnSyncInfoChanged and TbAntSink_OnAntBgPicAdd derive a pixel content size
 * and a scale and keep them in msizeContent and mfScale. They rebuild caches only when either
 * value changes, and sendSyncRect runs the reverse conversion with the stored scale. initModule
 * should run first so mnDPI holds the configured DPI, and a listener must be set before any sink
 * call because it is used without a null check.
 */
package renmelio.core.antEx.paintboard;

import android.graphics.Rect;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.base.utils.AntSaveBitmapNameUtils;
import tb.base.utils.BitmapUtils.BitmapInfo;
import tb.base.utils.TBSize;

import renmelio.core.antEx.module.TBUIAntModule;

public class AntSyncInfoModule
{
	//public var
	public static interface IAntSyncInfoModuleListener
	{
		public boolean AntSyncInfoModule_OnSaveBitmapFileNameChanged(String strFileName);
		
		public boolean AntSyncInfoModule_OnDrawOldStroke(TBSyncInfo newSyncInfo);
		
		public boolean AntSyncInfoModule_OnContentSize(TBSize sizeContent, float fScale);
		
		public boolean AntSyncInfoModule_OnCreateWBCache(TBSize sizeContent);
		
		public boolean AntSyncInfoModule_OnCreateCache(TBSize sizeContent, boolean bResize);
		
		public BitmapInfo AntSyncInfoModule_LoadBGSyncInfo(TBSyncInfo newSyncInfo, TBSyncInfo oldSyncInfo);
		
		public boolean AntSyncInfoModule_OnChange(TBSyncInfo newSyncInfo);
		
		public boolean AntSyncInfoModule_OnShowContentSync(Rect rcShow, int nRotate);
	}
	
	//public
	public void setSyncInfoModuleListener(IAntSyncInfoModuleListener lis)
	{
		mSyncInfoModuleListener = lis;
	}
	
	//construct
	public AntSyncInfoModule(TBConfMgr _tbConfMgr)
	{
		mtbConfMgr = _tbConfMgr;
	}
	
	//init uninit
	public void initModule()
	{
		mnDPI = TBUIAntModule.getSingleInstance().getAntConfig().getAntDPI();
	}
	
	public void unInitModule()
	{
		msizeContent = new TBSize(0,0);
		mfScale = 1.0f;
		setSyncInfoModuleListener(null);
	}
	
	//listener func
	public void TbAntSink_OnSyncInfoChanged(TBSyncInfo newSyncInfo, TBSyncInfo oldSyncInfo)
	{
		// On the same page and step only the visible region moved. Content size and scale are
		// kept, and the region is converted with the stored mfScale.
		boolean bIsSameStep = _isTheSameStep(newSyncInfo, oldSyncInfo);
		
		Rect rect=null;
		if(bIsSameStep)
		{
			// An empty or unchanged region ends the call here without any listener call, so
			// nothing is shown.
			if(newSyncInfo.showRegion.isEmpty())
			{
				LOG.error("TbAntSink_OnSyncInfoChanged, rect, empty");
				return;
			}
			
			if(newSyncInfo.showRegion.equals(oldSyncInfo.showRegion))
			{
				LOG.error("TbAntSink_OnSyncInfoChanged,same page and step, rect");
				return;
			}
			
			rect = _transRect2Pix(newSyncInfo.showRegion, mfScale);
			LOG.debug("TbAntSink_OnSyncInfoChanged,same page and step,rect sync");
		}
		else
		{
			int nWidthCache=0;
			int nHeightCache=0;
			TBSize sizeContent=null;
			float fScale=0.0f;
			//module type 2 is the whiteboard
			boolean bIsWhiteboard = 2 == newSyncInfo.nModuleType;
			
			if(bIsWhiteboard)
			{
				// The whiteboard uses fixed 1920x1080 pixel content at scale 1, so no background
				// is loaded for it.
				nWidthCache = 1920;
				nHeightCache = 1080;
				
				sizeContent = new TBSize(nWidthCache, nHeightCache);
				fScale = 1.0f;
				
				if(newSyncInfo.showRegion.isEmpty())
				{
					rect = new Rect(0, 0, nWidthCache, nHeightCache);
				}
				else
				{
					rect = _transRect2Pix(newSyncInfo.showRegion, fScale);
				}
			}
			else
			{
				BitmapInfo bgInfo = mSyncInfoModuleListener.AntSyncInfoModule_LoadBGSyncInfo(newSyncInfo, oldSyncInfo);
				// Without a background the listener is still told of the change, but no size,
				// cache, stroke or region update follows.
				if(bgInfo == null)
				{
					LOG.error("TbAntSink_OnSyncInfoChanged,backgroud is null");
					
					mSyncInfoModuleListener.AntSyncInfoModule_OnChange(newSyncInfo);
					
					return;
				}
				nWidthCache = bgInfo.width;
				nHeightCache = bgInfo.height;
				
				sizeContent = new TBSize(nWidthCache, nHeightCache);
				// Scale is pixels at the configured DPI per decoded pixel. For example, a page
				// 14400 twips wide at 96 DPI is 960 pixels, so a bitmap decoded 480 wide gives
				// 14400*96/(480*1440) = 2.0.
				fScale = (float)bgInfo.twipsSrcWidth *mnDPI/(bgInfo.width*TWIPS_PER_INCH);
				
				if(newSyncInfo.showRegion.isEmpty())
				{
					rect = new Rect(0, 0, nWidthCache, nHeightCache);
				}
				else
				{
					rect = _transRect2Pix(newSyncInfo.showRegion, fScale);
				}
			}
			
			// Only a different module, doc or page counts as a page change. A new step on the same
			// page skips OnChange.
			if(!isTheSamePage(newSyncInfo.nModuleType, newSyncInfo.nDocId, newSyncInfo.nPageId, oldSyncInfo))
			{
				mSyncInfoModuleListener.AntSyncInfoModule_OnChange(newSyncInfo);
			}
			if(bIsWhiteboard)
			{
				mSyncInfoModuleListener.AntSyncInfoModule_OnCreateWBCache(sizeContent);
				
				mSyncInfoModuleListener.AntSyncInfoModule_OnSaveBitmapFileNameChanged(
						AntSaveBitmapNameUtils.toFileName(newSyncInfo.nModuleType, newSyncInfo.nDocId, newSyncInfo.nPageId));
			}
			// Caches are rebuilt, and the stored size and scale updated, only when the pixel size
			// or the scale differs from the last one.
			if(!sizeContent.equals(msizeContent) || fScale != mfScale)
			{
				msizeContent = sizeContent;
				mfScale = fScale;
				mSyncInfoModuleListener.AntSyncInfoModule_OnContentSize(sizeContent, fScale);
 				mSyncInfoModuleListener.AntSyncInfoModule_OnCreateCache(sizeContent, bIsWhiteboard);
			}
			
			// Old strokes are requested after any cache rebuild above, on both the whiteboard and
			// the background path.
			mSyncInfoModuleListener.AntSyncInfoModule_OnDrawOldStroke(newSyncInfo);
			
		}
		mSyncInfoModuleListener.AntSyncInfoModule_OnShowContentSync(rect, newSyncInfo.dRotate);

	}
	
	public void TbAntSink_OnAntBgPicAdd(CAntBgPicInfo info, String pszFilePath, TBSyncInfo newSyncInfo)
	{
		// There is no previous sync info here, so null is passed. The size, scale, cache and
		// region rules match those of TbAntSink_OnSyncInfoChanged.
		BitmapInfo bgInfo = mSyncInfoModuleListener.AntSyncInfoModule_LoadBGSyncInfo(newSyncInfo, null);
		if(bgInfo == null)
		{
			LOG.error("TbAntSink_OnAntBgPicAdd,backgroud is null");
			return;
		}
		int nWidthCache = bgInfo.width;
		int nHeightCache = bgInfo.height;
		
		TBSize sizeContent = new TBSize(nWidthCache, nHeightCache);
		float sacle = (float)bgInfo.twipsSrcWidth *mnDPI/(bgInfo.width*TWIPS_PER_INCH);
		
		if(!sizeContent.equals(msizeContent) || sacle != mfScale)
		{
			msizeContent = sizeContent;
			mfScale = sacle;
			mSyncInfoModuleListener.AntSyncInfoModule_OnContentSize(sizeContent, sacle);
			mSyncInfoModuleListener.AntSyncInfoModule_OnCreateCache(sizeContent, false);
		}
		
		mSyncInfoModuleListener.AntSyncInfoModule_OnDrawOldStroke(newSyncInfo);
		
		Rect rect;
		if(newSyncInfo.showRegion.isEmpty())
		{
			rect = new Rect(0, 0, nWidthCache, nHeightCache);
		}
		else
		{
			rect = _transRect2Pix(newSyncInfo.showRegion, sacle);
		}
		mSyncInfoModuleListener.AntSyncInfoModule_OnShowContentSync(rect, newSyncInfo.dRotate);
	}
	
	//is the same
	public boolean isTheSamePage(int nModule, int nDocID, int nPageID, TBSyncInfo oldSyncInfo)
	{
		if(nModule == oldSyncInfo.nModuleType && nDocID == oldSyncInfo.nDocId
				&& nPageID == oldSyncInfo.nPageId)
		{
			return true;
		}
		else
		{
			LOG.warn("isTheSamePage,module,docid,pageid not the same");
			return false;
		}
	}
	
	//get size rect
	public TBSize getContentSize()
	{
		return msizeContent;
	}
	
	//about Sync Rect
	public void sendSyncRect(Rect rect)
	{
		// Converts a pixel rect back to twips with the current mfScale and stores it in this
		// user's sync info. It is sent to the conference only when this user is the presenter.
		LOG.debug("has not change synchr rect" + rect.toString());
		
		TBSyncInfo mySyncInfo = mtbConfMgr.AntGetMySyncInfo();
		
		mySyncInfo.showRegion=_transRect2Twips(rect, mfScale);
		
		mtbConfMgr.AntSetSyncInfo(mySyncInfo);
		
		if(mtbConfMgr.ConfIsSelfPresenter())
		{
			mtbConfMgr.ConfSetSyncInfo(mySyncInfo);
		}
	}
	
	//private var
	private IAntSyncInfoModuleListener mSyncInfoModuleListener;
	
	/**
	 * Starts at 0x0, so the first real content always differs and triggers cache creation.
	 * unInitModule resets it the same way.
	 */
	private TBSize msizeContent=new TBSize(0,0);
	
	private float mfScale=1.0f;
	
	/**
	 * Holds this default until initModule reads the configured DPI, and every twips and pixel
	 * conversion depends on it.
	 */
	private int mnDPI=96;
	
	private static final int TWIPS_PER_INCH = 1440;
	
	//log
	Logger LOG = LoggerFactory.getLogger(AntSyncInfoModule.class);
	
	private TBConfMgr mtbConfMgr;
	
	//private func
	private boolean _isTheSameStep(TBSyncInfo newSyncInfo, TBSyncInfo oldSyncInfo)
	{
		if(newSyncInfo.nModuleType == oldSyncInfo.nModuleType && newSyncInfo.nDocId == oldSyncInfo.nDocId
				&& newSyncInfo.nPageId == oldSyncInfo.nPageId && newSyncInfo.byteStepId == oldSyncInfo.byteStepId)
		{
			return true;
		}
		else
		{
			LOG.warn("_isTheSameStep,module,docid,pageid step not the same");
			return false;
		}
	}
	
	//transrect
	private Rect _transRect2Pix(Rect rect, float fScale)
	{
		Rect rc=new Rect();
		// For example, 1440 twips at 96 DPI and scale 1 gives 1440*96/1440 = 96 px, and at scale 2
		// it gives 48 px. The int cast truncates toward zero.
		rc.left=(int)((rect.left * mnDPI / (TWIPS_PER_INCH * fScale)));
        rc.right=(int)((rect.right * mnDPI / (TWIPS_PER_INCH * fScale)));
        rc.top=(int)((rect.top * mnDPI / (TWIPS_PER_INCH * fScale)));
        rc.bottom=(int)((rect.bottom * mnDPI / (TWIPS_PER_INCH * fScale)));
        return rc;
	}
	
	private Rect _transRect2Twips(Rect rect, float fScale)
	{
		Rect rc=new Rect();
		// Inverse of _transRect2Pix: 96 px at scale 1 and 96 DPI gives 96*1440/96 = 1440 twips.
		// Truncation in both directions can move a round trip by one unit, so 1441 twips comes
		// back as 1440.
		rc.left=(int)(((float)rect.left * (TWIPS_PER_INCH * fScale))/mnDPI);
        rc.right=(int)(((float)rect.right * (TWIPS_PER_INCH * fScale))/mnDPI);
        rc.top=(int)(((float)rect.top * (TWIPS_PER_INCH * fScale))/mnDPI);
        rc.bottom=(int)(((float)rect.bottom * (TWIPS_PER_INCH * fScale))/mnDPI);
        return rc;
	}
}
