package renmelio.sdk.listener;

/**
 * 标注事件回调
 */
public interface ITBUIAntModuleKitListener {
	/**
	 * 当前页改变
	 * @param nCurrentPageIndex 当前页,从1开始
	 * @param nTotalPageCount 总页数
	 */
	void TBUIAntModuleKit_OnCurrentPageIndexChanged(int nCurrentPageIndex, int nTotalPageCount);
}
