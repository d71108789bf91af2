package renmelio.sdk.interfacekit;

import android.view.View;
import android.view.ViewGroup;

import renmelio.sdk.listener.ITBUIAntModuleKitListener;

/**
 * 白板演示(WB)交互接口
 * */
public interface ITBUIWBModuleKit {
	/**
	 * 设置白板View的父视图
	 * */
	void setWhiteBoardViewParentView(ViewGroup parent);
	/**
	 * 获取白板view
	 * */
	View getWhiteBoardView();
	/**
	 * 新增白板页
	 * @return 操作结果0表示新增成功,-1表示服务器限制
	 * */
	int addNewWhiteBoardPage();
	/**
	 * 设置标注动作监听
	 * */
	void setAntModuleKitListener(ITBUIAntModuleKitListener listener);
	/**
	 * 设置内容屏幕旋转
	 * */
	void rotateContentView(int screenDirection);
}
