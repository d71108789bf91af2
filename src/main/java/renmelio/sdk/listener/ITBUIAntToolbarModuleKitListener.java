package renmelio.sdk.listener;

import android.view.View;

/**
 * 标注工具栏事件回调
 */
public interface ITBUIAntToolbarModuleKitListener {
	/** 工具栏item点击 */
	void ITBUIAntToolbarModuleKitListener_ItemClick(View item);
	/**
	 * 工具栏状态改变
	 * @param antToolbarStatus 比特位:1显示,2隐藏,4拉出,8拉回
	 */
	void ITBUIAntToolbarModuleKitListener_ToolbarStatus(int antToolbarStatus);
}
