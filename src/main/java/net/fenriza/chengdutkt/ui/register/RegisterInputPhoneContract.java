/*
 * Presenter contract for requesting a registration code for a mobile number with a type, acting on
 * the given activity.
 */
package net.fenriza.chengdutkt.ui.register;

import android.app.Activity;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;

public interface RegisterInputPhoneContract {
    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {
        void getRegisterCode(Activity activity, String mobile, int type);
    }
}
