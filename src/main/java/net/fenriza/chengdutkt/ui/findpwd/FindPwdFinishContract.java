/*
 * Contract pairing an empty view interface with a presenter whose one method submits the login ID,
 * new password and verification code.
 */
package net.fenriza.chengdutkt.ui.findpwd;

import android.app.Activity;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;

public interface FindPwdFinishContract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

        void findPwdFinish(Activity activity,String loginId, String newPWD, String checkCode);
    }
}
