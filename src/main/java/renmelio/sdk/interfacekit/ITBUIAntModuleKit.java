package renmelio.sdk.interfacekit;

import android.view.View;
import android.view.ViewGroup;

import renmelio.sdk.listener.ITBUIAntModuleKitListener;

/**
 * 标注UI交互模块,使用标注API交互接口
 * */
public interface ITBUIAntModuleKit {
	/**
	 * 设置标注View的父视图   [must call]
	 * @param 父视图
	 * */
	void setAnnotationParentView(ViewGroup _parentView);
	/**
	 * 设置标注动作监听,  [must call]
	 * @param 标注交互监听
	 * */
	void setAntModuleKitListener(ITBUIAntModuleKitListener _listener);
	/**
	 * 获取标注view
	 * @return 标注view 
	 * */
	View annotationView();
	/**
	 * 新增白板页
	 * @return 操作结果0表示新增成功,-1表示服务器限制
	 * */
	int addNewWhiteBoardPage();
	/**
	 * 是否超过文档最大数量
	 * @return true表示超过,false表示未超过
	 * */
	boolean isSuperMaxDocumentAmount();
	/**
	 * 设置标注内容屏幕旋转
	 * @param 屏幕旋转角度
	 * */
	void rotateContentView(int _rotation);
	/**
	 * 分享本地图片
	 * @param _filePath 本地图片路径
	 * @param _sourceType 本地源类型 0-截图，1-大白，2-SD卡
	 * @param _forceType 强制方式分享 
	 * @return 操作结果0表示成功,-1表示失败;-2未登录,-3参数错误,-4加载图片错误, -5表示分享失败
	 * */
	int sharePicture(String _filePath, int _sourceType, int _forceType);
	//--------模块信息
	/**
	 * 获取文档容器UI模块
	 * @return 办公文档浏览UI模块交互接口
	 * */
	ITBUIDocBrowseModuleKit getDocBrowseModuleKit();
	/**
	 * 获取标注API交互接口
	 * @return 标注交互API接口
	 * */
	ITBUIASModuleKit getAsUIModuleKit();
	/**
	 * 获取文档演示交互接口
	 * @return 文档演示API交互接口
	 * */
	ITBUIDSModuleKit getDsUIModuleKit();
	/**
	 * 获取白板演示交互接口
	 * @return 白板演示API交互接口
	 * */
	ITBUIWBModuleKit getWbUIModuleKit();
	/**
	 * 获取标注工具栏UI模块
	 * @return 标注工具栏交互接口
	 * */
    ITBUIAntToolbarModuleKit getAntToolbarModuleKit();
}
