/*
 * Callback that delivers the conference talk mode as an int.
 */
package renmelio.sdk.listener;

/**
 * 会议模式事件回调
 */
public interface ITBUIConfTalkModeListener {
	void TbConfTalkMode_OnRecvTalkMode(int nTalkMode);
}
