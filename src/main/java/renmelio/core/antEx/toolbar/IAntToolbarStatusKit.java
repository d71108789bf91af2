/*
 * Contract for toolbar status: a listener setter plus four events, for permission gained or lost
 * and for switching to annotatable or non-annotatable content.
 */
package renmelio.core.antEx.toolbar;

import renmelio.sdk.listener.ITBUIAntToolbarModuleKitListener;

/**
 * 标注工具栏显示状态
 */
public interface IAntToolbarStatusKit {
	void setAntBarModuleKitListener(ITBUIAntToolbarModuleKitListener listener);
	/** 获得标注权限 */
	void openAnnotateBar(boolean bHasPermission);
	/** 失去标注权限 */
	void closeAnnotateBar(boolean bHasPermission);
	/** 切换到可标注内容 */
	void showAnnotateBar(boolean bHasPermission);
	/** 切换到不可标注内容 */
	void hideAnnotateBar(boolean bHasPermission);
}
