package renmelio.core.video.module;

import com.tb.conf.api.struct.video.CapVideoConfigure;

/**
 * 视频模块的共享配置,单例. 配置对象始终是同一个,各模块可以保存它的引用
 */
public class TBUIVideoModel {

	private static final TBUIVideoModel mInstance = new TBUIVideoModel();
	private final VideoUIModuleConfig mVideoUIModuleConfig = new VideoUIModuleConfig();

	public static TBUIVideoModel getInstance() {
		return mInstance;
	}

	public VideoUIModuleConfig getVideoUIModuleConfig() {
		return mVideoUIModuleConfig;
	}

	/**
	 * A new conference starts encoding at the capture config the user set, not at the value the
	 * last bitrate adjustment left.
	 */
	public void initModule() {
		CapVideoConfigure capConfig = mVideoUIModuleConfig.getCapVideoConfig();
		CapVideoConfigure originalConfig = mVideoUIModuleConfig.getOriginalCapVideoConfig();
		capConfig.nWidth = originalConfig.nWidth;
		capConfig.nHeight = originalConfig.nHeight;
		capConfig.nBitRate = originalConfig.nBitRate;
		mVideoUIModuleConfig.getVideoBitrateConfig().nVideoEncodeInitBitrate = capConfig.nBitRate;
	}

	/**
	 * Clears every self operation flag.
	 */
	public void unInitModule() {
		mVideoUIModuleConfig.modifySelfConfOperation(-1L, 0L);
	}
}
