package renmelio.core.antEx.module;

import renmelio.core.ant.module.AntConfig;

/**
 * 标注模块的共享配置,单例
 */
public class TBUIAntModule {

	private static final TBUIAntModule mInstance = new TBUIAntModule();
	/**
	 * Exists between initModule and unInitMoudle; getAntConfig returns null outside that window.
	 */
	private AntConfig mAntConfig = null;

	public static TBUIAntModule getSingleInstance() {
		return mInstance;
	}

	/**
	 * Each init starts from a fresh config, so values of an earlier conference do not carry over.
	 */
	public void initModule() {
		mAntConfig = new AntConfig();
	}

	public void unInitMoudle() {
		mAntConfig = null;
	}

	public AntConfig getAntConfig() {
		return mAntConfig;
	}
}
