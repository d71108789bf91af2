package renmelio.sdk.listener;

/**
 * 会议同步事件回调
 */
public interface ITBUIConfSYNCListener {
	/**
	 * @param m_eModuleType 同步的模块类型
	 * @param isVisible 是否同步显示
	 * @param isOnlyOne 是否没有文档
	 */
	void TbConfNotification_showModule(int m_eModuleType, boolean isVisible, boolean isOnlyOne);
}
