/*
 * Pairs the code-entry view with its presenter; the presenter's one operation sends the code for
 * server checking.
 */
package net.fenriza.chengdutkt.ui.findpwd;

import android.app.Activity;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;

public interface FindPwdCommitCodeContract {

	/**
	 * The view adds nothing to BaseView.
	 */
	interface View extends BaseView<Presenter> {

	}

	interface Presenter extends BasePresenter {
	
		/**
		 * 验证验证码
		 *
		 * @param activity
		 * @param mobile
		 * @param checkCode
		 * @param type
		 */
		void verifyCode(Activity activity, final String mobile, final String checkCode, final int type);
	}
}
