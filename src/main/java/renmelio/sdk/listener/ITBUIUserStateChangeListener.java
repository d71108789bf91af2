/*
 * Reports a conference user switching the app to the background or back to the foreground.
 */
package renmelio.sdk.listener;

import com.tb.conf.api.struct.CTBUserEx;

/**
 * 用户前后台切换事件回调
 */
public interface ITBUIUserStateChangeListener {
	void ITBUIUserStateChangeListener_OnBackground(CTBUserEx user);
	void ITBUIUserStateChangeListener_OnForeground(CTBUserEx user);
}
