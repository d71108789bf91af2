package renmelio.sdk.interfacekit.confset;

import android.view.View;

/**
 * 会议设置UI模块交互接口
 * */
public interface ITBUIConfSetMainModuleKit {
	/**
	 * 获取本地视频质量设置view,createItems后有效
	 * */
	View getLocalVideoQualityChangeView();
	/**
	 * 获取会议同步设置view,createItems后有效
	 * */
	View getConfSyncChangeView();
	/**
	 * 创建设置项
	 * */
	void createItems();
}
