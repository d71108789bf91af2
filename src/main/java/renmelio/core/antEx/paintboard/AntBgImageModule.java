/*
 * Loads and keeps a single decoded background bitmap for the page named by a sync info.
 * loadBackgroundImage lets only module types 3 and 4 through to _pageFromSyncInfo. That method
 * resolves a page handle, gets the background path for the sync step and reads the page's twips
 * size. It then recycles the previous bitmap and decodes the new one. unInitModule recycles
 * whatever bitmap is still held.
 */
package renmelio.core.antEx.paintboard;

import android.text.TextUtils;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntPageInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.base.utils.BitmapUtils;
import tb.base.utils.BitmapUtils.BitmapInfo;

public class AntBgImageModule 
{
	//log
	private Logger LOG = LoggerFactory.getLogger(AntBgImageModule.class);
	
	private TBConfMgr mTbConfMgr;
	
	/**
	 * Holds the only decoded background. The object returned to callers is this same instance, so
	 * its bitmap is recycled by the next successful load or by unInitModule.
	 */
	private BitmapInfo mBmpInfo;
	
	//construct
	public AntBgImageModule(TBConfMgr _tbConfMgr)
	{
		mTbConfMgr = _tbConfMgr;
	}
	
	//init uninit
	public void initModule()
	{
		
	}
	
	public void unInitModule()
	{
		if(mBmpInfo != null && mBmpInfo.bitmap != null &&
				mBmpInfo.bitmap != null && !mBmpInfo.bitmap.isRecycled())
		{
			mBmpInfo.bitmap.recycle();
			mBmpInfo.bitmap=null;
			mBmpInfo = null;
		}
	}
	
	//load function
	public BitmapInfo loadBackgroundImage(TBSyncInfo newSyncInfo, TBSyncInfo oldSyncInfo)
	{
		BitmapInfo bgInfo = null;
		//only module types 3 and 4 have a background page
		switch(newSyncInfo.nModuleType)
        {
        case 3:
        case 4:
            bgInfo= _pageFromSyncInfo(newSyncInfo);
            break;
        default:
        	break;
        }
		return bgInfo;
	}
	
	//about private
	private BitmapInfo _pageFromSyncInfo(TBSyncInfo syncInfo)
	{
		BitmapInfo info = null;
		// A zero handle means the page could not be resolved. Null is returned and any earlier
		// background bitmap is left as it was.
		long hPage=mTbConfMgr.AntGetPageHandleByPageId(syncInfo.nModuleType, syncInfo.nDocId, syncInfo.nPageId);
		if(hPage==0)
		{
			LOG.error("_pageFromSyncInfo,hPage == 0");
			return null;
		}

        // The path is looked up by step id as well as by page, so another step of the same page
        // can give a different picture.
        String picPath = mTbConfMgr.AntGetPageBgPicByStepId(hPage, syncInfo.byteStepId);
        //获取背景图片的信息
        CAntPageInfo bgpicInfo = mTbConfMgr.AntGetPageInfoByHandle(hPage);
        if(TextUtils.isEmpty(picPath))
        {
        	LOG.error("_pageFromSyncInfo,empty path");
        	return null;
        }
        else
        {
        	// The old bitmap is recycled before the new one is decoded, so at most one background
        	// bitmap is held at a time. A BitmapInfo returned earlier must not be drawn after this
        	// point.
        	if(mBmpInfo != null && mBmpInfo.bitmap != null && !mBmpInfo.bitmap.isRecycled())
        	{
    			mBmpInfo.bitmap.recycle();
    			mBmpInfo.bitmap=null;
    			mBmpInfo = null;
    		}
        	mBmpInfo = BitmapUtils.decodeSampledBitmapFromFile(picPath, 0, 0);
        	mBmpInfo.picPath = picPath;
        	// The page's size in twips is stored next to the decoded pixel size, so a scale can be
        	// derived from the two.
        	mBmpInfo.twipsSrcWidth=bgpicInfo.nWidth;
        	mBmpInfo.twipsSrcHeight=bgpicInfo.nHeight;
        	LOG.debug("_pageFromSyncInfo,"+mBmpInfo.toString());
        	info= mBmpInfo;
        }
		return info;
	}
}
