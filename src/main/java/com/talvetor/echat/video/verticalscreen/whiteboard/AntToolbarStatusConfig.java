package com.talvetor.echat.video.verticalscreen.whiteboard;

/**
 * Decodes the status bits: 1 show, 2 hide, 4 pull, 8 push. Bits are independent, so 9 means show
 * and push together.
 */
public class AntToolbarStatusConfig {

	/**
	 * 是否需要显示
	 * 
	 * @param antToolbarStatus
	 *            ToolBar的状态
	 * @return true=需要显示 false=不需要显示
	 */
	public static boolean isNeedShow(int antToolbarStatus) {
		return (antToolbarStatus & 1) == 0 ? false : true;
	}

	/**
	 * 是否需要隐藏
	 * 
	 * @param antToolbarStatus
	 *            ToolBar的状态
	 * @return true=需要隐藏 false=不需要隐藏
	 */
	public static boolean isNeedHide(int antToolbarStatus) {
		return (antToolbarStatus & 2) == 0 ? false : true;
	}

	/**
	 * 是否需要拉出工具栏
	 * 
	 * @param antToolbarStatus
	 *            ToolBar的状态
	 * @return true=需要拉出 false=不需要拉出
	 */
	public static boolean isNeedPull(int antToolbarStatus) {
		return (antToolbarStatus & 4) == 0 ? false : true;
	}

	/**
	 * 是否需要拉回工具栏
	 * 
	 * @param antToolbarStatus
	 *            ToolBar的状态
	 * @return true=需要拉回 false=不需要拉回
	 */
	public static boolean isNeedPush(int antToolbarStatus) {
		return (antToolbarStatus & 8) == 0 ? false : true;
	}

}
