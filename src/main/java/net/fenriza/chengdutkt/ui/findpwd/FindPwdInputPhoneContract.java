/*
 * Contract pairing an empty view interface with a presenter whose one method requests a
 * verification code for a mobile number and type.
 */
package net.fenriza.chengdutkt.ui.findpwd;

import android.app.Activity;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;

public interface FindPwdInputPhoneContract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

        void getFindPwdCode(Activity activity, String mobile, int type);
    }
}
