package renmelio.sdk.interfacekit;

import android.view.View;
import android.view.ViewGroup;

import renmelio.sdk.listener.ITBUIASModuleKitListener;

/**
 * 应用共享(AS)UI模块交互接口
 * */
public interface ITBUIASModuleKit {
	/**
	 * 设置应用共享View的父视图
	 * */
	void setAppShareViewParentView(ViewGroup parent);
	/**
	 * 获取应用共享view
	 * */
	View getAppShareView();
	/**
	 * 设置应用共享监听
	 * */
	void setITBUIASModuleKitListener(ITBUIASModuleKitListener listener);
}
