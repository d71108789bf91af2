/*
 * Defines the presenter and view for the commit-code screen: verifyCode takes the activity, phone
 * number, code and an int type, and the view adds nothing to BaseView.
 */
package net.fenriza.chengdutkt.ui.register;

import android.app.Activity;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;

public interface RegisterCommitCodeContract {
    interface Presenter extends BasePresenter {

        void verifyCode(Activity context, String phoneNumber, String code, int type);
    }

    interface View extends BaseView<Presenter> {

    }
}
