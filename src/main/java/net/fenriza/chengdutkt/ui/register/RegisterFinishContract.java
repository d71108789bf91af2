/*
 * Presenter contract for the last registration step: login ID, password and verified code, plus
 * the activity to act on.
 */
package net.fenriza.chengdutkt.ui.register;

import android.app.Activity;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;

public interface RegisterFinishContract {
    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {
        void registerFinish(Activity activity, String loginem, String password, String checkCode);
    }
}
