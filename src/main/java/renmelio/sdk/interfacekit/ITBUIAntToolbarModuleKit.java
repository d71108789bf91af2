package renmelio.sdk.interfacekit;

import android.widget.TextView;

import java.util.List;

import renmelio.sdk.listener.ITBUIAntToolbarModuleKitListener;

/**
 * 标注工具栏UI模块交互接口
 * */
public interface ITBUIAntToolbarModuleKit {
	/**
	 * 创建工具栏item
	 * @param type item的比特位组合
	 * @return item列表
	 * */
	List<TextView> createItems(int type);
	/**
	 * 设置画笔颜色
	 * @param color 颜色代码 1红,2蓝,4黄,5绿,其它黑
	 * */
	void setStrokeColor(int color);
	/**
	 * 设置画笔宽度
	 * @param width 宽度代码
	 * */
	void setStrokeWidth(int width);
	/**
	 * 由颜色代码获取画笔颜色
	 * */
	int getStrokeColor(int color);
	/**
	 * 设置工具栏监听
	 * */
	void setAntToolbarModuleKitListener(ITBUIAntToolbarModuleKitListener listener);
}
