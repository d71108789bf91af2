/*
 * Polls network health once a second on the Handler's thread while audio is in use, reporting a
 * QOS value and the upload-rate status to a listener. startNetCheck posts the first run after 1000
 * ms and each run reschedules itself, until stopNetCheck removes it and clears the counters.
 * startCheckQOS and setMyAudioEnable change what each tick measures. destroyRes drops every
 * reference, including the handler that both start and stop rely on.
 */
package renmelio.core.audio;

import android.os.Handler;

import com.tb.conf.api.TBConfMgr;

import tb.audio.api.export.TbVoeMgr;

public class AudioNetworkCheckModule {
	private final static int LOSS_PERCENT_LOWER_LIMINT = 98;
	private final static int LOSS_COUNT = 1;
	private Runnable mrunableNetCheck = new Runnable() {

		@Override
		public void run() {
			_checkNet();
		}
	};
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * this module, and every check runs on that thread.
	 */
	private Handler mhandlerNetCheck = new Handler();
	/**
	 * 获取上传带宽
	 */
	private TBConfMgr mTbConfMgr = null;
	private IAudioNetworkCheckListener mAudioNetworkCheckListener = null;

	// 网络正常次数
	private int mnCountOfNormal = 0;

	// 网络丢包次数
	private int mnCountOfLoss = 0;

	/**
	 * 服务质量监控使用
	 */
	private TbVoeMgr mTbVoeMgr = null;
	private int mPort = -1;

	/**
	 * 音频使能
	 */
	private boolean mbMyAudioEnable = false;

	public AudioNetworkCheckModule(TBConfMgr tbConfMgr, TbVoeMgr tbVoeMgr) {
		this.mTbConfMgr = tbConfMgr;
		this.mTbVoeMgr = tbVoeMgr;
	}

	public void setAudioUpNetCheckListener(IAudioNetworkCheckListener audioUpNetCheckListener) {
		this.mAudioNetworkCheckListener = audioUpNetCheckListener;
	}

	/**
	 * 反初始化模块，以下业务操作将清空资源
	 */
	public void unInitModule() {
		mPort = -1;
		mbMyAudioEnable = false;
	}

	public void destroyRes() {
		// destroy out obj
		mTbConfMgr = null;
		mTbVoeMgr = null;

		// destroy self
		mhandlerNetCheck = null;
		mrunableNetCheck = null;
		mAudioNetworkCheckListener = null;
	}

	/**
	 * * 开始监听网络状态 *
	 */
	public void startNetCheck() {
		mhandlerNetCheck.postDelayed(mrunableNetCheck, 1000);
	}

	/**
	 * * 停止监听网络状态 *
	 */
	public void stopNetCheck() {
		mhandlerNetCheck.removeCallbacks(mrunableNetCheck);

		mnCountOfLoss = 0;
		mnCountOfNormal = 0;
	}

	/**
	 * 停止和开始服务质量监听，要特别注意function是否对称使用
	 * 
	 * @param port
	 */
	public void startCheckQOS(int port) {
		mPort = port;
	}

	public void stopCheckQOS(int port) {
		mPort = -1;
	}

	/**
	 * 设置音频使能状态
	 * 
	 * @param bEnable
	 */
	public void setMyAudioEnable(boolean bEnable) {
		// Counters reset only when the state actually changes, so each new enable or disable
		// period starts counting from zero.
		if (mbMyAudioEnable != bEnable) {
			mnCountOfLoss = 0;
			mnCountOfNormal = 0;
		}
		mbMyAudioEnable = bEnable;
	}

	// ---------------------------------------------------------------------------
	private void _checkNet() {
		// 检查网络
		_checkQOS();
		_checkUpRate();

		mhandlerNetCheck.postDelayed(mrunableNetCheck, 1000);
	}

	/**
	 * QOS：用于返回音频的消息的
	 */
	private void _checkQOS() {
		if (null != mAudioNetworkCheckListener) {
			// mPort is passed as-is, including -1 after stopCheckQOS or unInitModule.
			int QOS = mTbVoeMgr.GetQOS(mPort);
			mAudioNetworkCheckListener.IAudioNetworkCheckListener__GetQOS(QOS);
		}
	}

	private void _checkUpRate() {
		if (mbMyAudioEnable) {
			int nSendRate = mTbConfMgr.ConfGetUpRate();

			// A rate of exactly 98 matches neither branch and leaves both counters alone. Trace
			// 97, 96, 99, 99: false at 97 (loss count 1), nothing at 96 (count 2), then true at
			// each 99, because the normal count reaches 1 and is reset every time.
			if (nSendRate < LOSS_PERCENT_LOWER_LIMINT) {
				mnCountOfNormal = 0;
				mnCountOfLoss++;
				// 上传率低于98，认为网络不好
				if (LOSS_COUNT == mnCountOfLoss) {
					if (null != mAudioNetworkCheckListener) {
						mAudioNetworkCheckListener.IAudioNetworkCheckListener_UploadNetwork(false);
					}
				}
			} else if (nSendRate > LOSS_PERCENT_LOWER_LIMINT) {
				mnCountOfLoss = 0;
				mnCountOfNormal++;
				if (LOSS_COUNT == mnCountOfNormal) {
					mnCountOfNormal = 0;
					if (null != mAudioNetworkCheckListener) {
						mAudioNetworkCheckListener.IAudioNetworkCheckListener_UploadNetwork(true);
					}
				}
			}
		}
	}

	// ---------------------------------------------------------------------------
	// interface
	public interface IAudioNetworkCheckListener {
		/**
		 * 上传网络监听的接口
		 * @param bCheckNetWorkStatus 网络状态是否正常
		 */
		public void IAudioNetworkCheckListener_UploadNetwork(boolean bCheckNetWorkStatus);

		/**
		 * 服务质量监听的接口
		 * @param nRetQOS 服务质量
		 */
		public void IAudioNetworkCheckListener__GetQOS(int nRetQOS);
	}
}
