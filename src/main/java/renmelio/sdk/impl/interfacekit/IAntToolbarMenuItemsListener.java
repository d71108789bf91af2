package renmelio.sdk.impl.interfacekit;

/**
 * 画板通知标注工具栏:绘制时标注模式改变
 * */
public interface IAntToolbarMenuItemsListener {
	/**
	 * @param type 笔迹类型,1为画笔,4为橡皮擦
	 * @param bstait true为标注模式,false为非标注模式
	 * */
	void IAntToolbarMenuItemsListener_isAnnotationModeChangedWhenStroking(int type, boolean bstait);
}
