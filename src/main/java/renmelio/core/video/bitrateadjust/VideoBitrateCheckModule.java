package renmelio.core.video.bitrateadjust;

import android.os.Handler;

import com.tb.conf.api.TBConfMgr;

import renmelio.core.video.module.VideoUIModuleConfig;
import renmelio.sdk.listener.ITBUIVideoModuleListener;

/**
 * Polls the upload rate once per second while own video is being sent, and tells the delegate
 * (tip 1) when the network cannot carry it.
 */
public class VideoBitrateCheckModule {
	/**
	 * Upload rate below this counts as loss.
	 */
	private final static int LOSS_PERCENT_LOWER_LIMINT = 98;
	/**
	 * Consecutive loss samples before the tip; the tip is shown once per run of loss.
	 */
	private final static int LOSS_COUNT = 3;
	/**
	 * Self operation bit of VideoUIModuleConfig set while video is sent.
	 */
	private final static long OPERATION_VIDEO_SEND = 1024L;

	private Runnable mrunableNetCheck = new Runnable() {

		@Override
		public void run() {
			_checkNet();
		}
	};
	/**
	 * Created with the constructing thread's Looper; the checks run there.
	 */
	private Handler mhandlerNetCheck = new Handler();
	private TBConfMgr mTbConfMgr = null;
	private VideoUIModuleConfig mVideoUIModuleConfig = null;
	private ITBUIVideoModuleListener mITBUIVideoDelegate = null;
	private boolean mbChecking = false;
	private int mnCountOfLoss = 0;

	public VideoBitrateCheckModule(TBConfMgr tbConfMgr) {
		mTbConfMgr = tbConfMgr;
	}

	public void setVideoUIModuleConfig(VideoUIModuleConfig config) {
		mVideoUIModuleConfig = config;
	}

	public void setTBUIVideoDelegate(ITBUIVideoModuleListener delegate) {
		mITBUIVideoDelegate = delegate;
	}

	/**
	 * A second start while checking does nothing.
	 */
	public void startNetCheck() {
		if (!mbChecking) {
			mbChecking = true;
			mhandlerNetCheck.postDelayed(mrunableNetCheck, 1000);
		}
	}

	public void stopNetCheck() {
		mhandlerNetCheck.removeCallbacks(mrunableNetCheck);
		mbChecking = false;
		mnCountOfLoss = 0;
	}

	public void destroyModule() {
		stopNetCheck();
		mTbConfMgr = null;
		mVideoUIModuleConfig = null;
		mITBUIVideoDelegate = null;
	}

	private void _checkNet() {
		if (mVideoUIModuleConfig != null
				&& (mVideoUIModuleConfig.getSelfConfOperation() & OPERATION_VIDEO_SEND) != 0) {
			int nSendRate = mTbConfMgr.ConfGetUpRate();
			if (nSendRate < LOSS_PERCENT_LOWER_LIMINT) {
				mnCountOfLoss++;
				if (LOSS_COUNT == mnCountOfLoss && mITBUIVideoDelegate != null) {
					mITBUIVideoDelegate.TBUIVideoDelegate_ShowTip(1);
				}
			} else {
				mnCountOfLoss = 0;
			}
		} else {
			mnCountOfLoss = 0;
		}
		mhandlerNetCheck.postDelayed(mrunableNetCheck, 1000);
	}
}
