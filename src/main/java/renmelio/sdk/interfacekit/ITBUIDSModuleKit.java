package renmelio.sdk.interfacekit;

import android.view.View;
import android.view.ViewGroup;

import renmelio.sdk.listener.ITBUIAntModuleKitListener;

/**
 * 文档演示(DS)交互接口
 * */
public interface ITBUIDSModuleKit {
	/**
	 * 设置文档演示View的父视图
	 * */
	void setDocShareViewParentView(ViewGroup parent);
	/**
	 * 获取文档演示view
	 * */
	View getDocShareView();
	/**
	 * 分享本地图片
	 * @return 操作结果0表示成功
	 * */
	int sharePicture(String filePath, int pic_width, int pic_height);
	/**
	 * 是否超过文档最大数量
	 * */
	boolean isSuperMaxDocumentAmount();
	/**
	 * 设置内容屏幕旋转
	 * */
	void rotateContentView(int screenDirection);
	/**
	 * 设置标注动作监听
	 * */
	void setAntModuleKitListener(ITBUIAntModuleKitListener listener);
}
