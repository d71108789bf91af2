/*
 * Defines the login view and presenter roles. Login receives the calling activity so the presenter
 * can navigate from it, and isToMain chooses the destination after success.
 */
package net.fenriza.chengdutkt.ui.login;

import android.app.Activity;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;

import org.json.JSONException;

public interface LoginContract {
    interface View extends BaseView<Presenter> {
        void loginSuccess();
    }

    interface Presenter extends BasePresenter {
        void login(Activity activity, String username,String password,boolean isToMain) throws JSONException;
    }
}
