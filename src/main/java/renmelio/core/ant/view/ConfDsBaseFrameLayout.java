package renmelio.core.ant.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CTBAntObj;

import tb.base.utils.BitmapUtils;

import renmelio.core.ant.view.zoom.DynamicZoomControl;
import renmelio.core.ant.view.zoom.ImageZoomView;

/**
 * 文档演示视图的基类: 子类在init前设置mizvShareData, 本类负责缩放控制, 按同步信息显示页面背景和区域,
 * 并把标注动作发送到会议.
 */
public abstract class ConfDsBaseFrameLayout extends FrameLayout implements ImageZoomView.IAnnotate {

	protected ImageZoomView mizvShareData = null;
	protected TBConfMgr mTbConfMgr = null;
	/**
	 * Null until the first sync info arrives; touches are ignored until then.
	 */
	private TBSyncInfo mSyncInfo = null;
	private DynamicZoomControl mZoomControl = null;

	public ConfDsBaseFrameLayout(Context context) {
		super(context);
	}

	/**
	 * @param color 画笔颜色
	 * @param width 画笔宽度
	 */
	public void init(TBConfMgr tbConfMgr, int color, int width, String szDirPath) {
		mTbConfMgr = tbConfMgr;
		mZoomControl = new DynamicZoomControl();
		mZoomControl.setAspectQuotient(mizvShareData.getAspectQuotient());
		mizvShareData.setZoomState(mZoomControl.getZoomState());
		mizvShareData.setZoomControl(mZoomControl);
		mizvShareData.setPenColor(color);
		mizvShareData.setPenWidth(width);
	}

	public void unInit() {
		mZoomControl.stopFling();
		mizvShareData.cleanup();
		mSyncInfo = null;
		mTbConfMgr = null;
	}

	/**
	 * A new page (module, doc, page or step differs) loads its background picture; the shown
	 * region is applied every time.
	 */
	public boolean OnAntSyncInfoChanged(TBSyncInfo si) {
		boolean bNewPage = mSyncInfo == null || mSyncInfo.nModuleType != si.nModuleType
				|| mSyncInfo.nDocId != si.nDocId || mSyncInfo.nPageId != si.nPageId
				|| mSyncInfo.byteStepId != si.byteStepId;
		mSyncInfo = si;
		mizvShareData.setRotate((short) si.dRotate);
		if (bNewPage) {
			_loadPage(si);
		}
		mizvShareData.showRect(si.showRegion);
		return true;
	}

	@Override
	public void layoutChange() {
		// A fling computed for the old size must not go on.
		if (mZoomControl != null) {
			mZoomControl.stopFling();
		}
	}

	@Override
	public int sendStroke(CTBAntObj aPoint) {
		return mTbConfMgr.AntAddStroke(aPoint);
	}

	@Override
	public void delArrow(CTBAntObj aArrow) {
		mTbConfMgr.AntDelStrokeArrow();
	}

	@Override
	public int appendStroke(CTBAntObj aPoint) {
		return mTbConfMgr.AntAppendStroke(aPoint);
	}

	/**
	 * The region the user scrolled to becomes this side's sync region.
	 */
	@Override
	public void sendSyncRect(Rect aRect) {
		TBSyncInfo syncInfo = mTbConfMgr.AntGetMySyncInfo();
		syncInfo.showRegion = new Rect(aRect);
		mTbConfMgr.AntSetSyncInfo(syncInfo);
	}

	@Override
	public void drawArrow() {
		mizvShareData.invalidate();
	}

	@Override
	public TBSyncInfo getSyncInfo() {
		return mSyncInfo;
	}

	@Override
	public int pageNext() {
		return mTbConfMgr.AntPageNext(true);
	}

	@Override
	public int pagePrevious() {
		return mTbConfMgr.AntPagePrevious(true);
	}

	/**
	 * Decodes the page picture at a sample that fits the view, and gives the zoom view a blank
	 * annotation bitmap of the same size.
	 */
	private void _loadPage(TBSyncInfo si) {
		long hPage = mTbConfMgr.AntGetPageHandleByPageId(si.nModuleType, si.nDocId, si.nPageId);
		if (hPage == 0) {
			return;
		}
		String picPath = mTbConfMgr.AntGetPageBgPicByStepId(hPage, si.byteStepId);
		if (TextUtils.isEmpty(picPath)) {
			return;
		}
		BitmapUtils.BitmapInfo info = BitmapUtils.decodeSampledBitmapFromFile(picPath, getWidth(), getHeight());
		if (info.bitmap == null) {
			return;
		}
		mizvShareData.setCacheAnotate(Bitmap.createBitmap(info.width, info.height, Bitmap.Config.ARGB_4444));
		mizvShareData.setInSampleSize(info.inSampleSize);
		mizvShareData.setImage(info.bitmap);
		mizvShareData.setBitmapFilePath(picPath);
		mizvShareData.changePage();
	}
}
