package renmelio.sdk.listener;

/**
 * 应用共享(AS)事件回调
 */
public interface ITBUIASModuleKitListener {
	/**
	 * 询问AS内容是否被部分遮挡
	 * @return true表示被部分遮挡
	 */
	boolean ITBUIASModuleKitListener_OnAsAntASContentPartialHiding();
}
