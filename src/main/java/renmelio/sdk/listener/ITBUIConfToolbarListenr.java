/*
 * Toolbar actions passed to the UI: new whiteboard, picture sharing, document browser, local video
 * control at an anchor view, and tips.
 */
package renmelio.sdk.listener;

import android.view.View;

/**
 * 会议工具条事件回调
 */
public interface ITBUIConfToolbarListenr {
	void TBUIConfToolbarDelegate_newWB();
	void TBUIConfToolbarDelegate_sharePic();
	void TBUIConfToolbarDelegate_showDocBrowser();
	void TBUIConfToolbarDelegate_showLocalVideoControl(View anchor);
	void TBUIConfToolbarDelegate_showTips(String tip);
}
