/*
 * Lets the UI place the conference user list in a parent view, and look up users by short uid,
 * including the local user and the host or presenter roles.
 */
package renmelio.sdk.interfacekit.confset;

import android.view.ViewGroup;

import com.tb.conf.api.struct.CTBUserEx;

/**
 * 会议用户列表UI模块交互接口
 * */
public interface ITBUIConfUserListModuleKit {
	/**
	 * 设置用户列表的父视图,null表示移除
	 * */
	void setConfUserListParentView(ViewGroup parent);
	CTBUserEx getSelfUserInfo();
	CTBUserEx getConfUserInfoByUid(short uid);
	boolean isSelfHost();
	boolean isSelfPresenter();
	boolean isHostByUid(short uid);
	boolean isPresenterByUid(short uid);
	CTBUserEx userInfoByUid(short uid);
}
