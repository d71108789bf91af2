/*
 * Pairs the settings view and presenter. The view receives PersonalInfo, while the presenter opens
 * web pages by numeric type and logs out using an Activity it can finish.
 */
package net.fenriza.chengdutkt.ui.me.setting;

import android.app.Activity;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.PersonalInfo;

import org.json.JSONException;

public interface SettingContract {
    interface View extends BaseView<Presenter> {
        void settingSuccess(PersonalInfo personalInfo);
    }

    interface Presenter extends BasePresenter {
        void getH5Url(int id,String webTitle) throws JSONException;
        void loginOut(Activity activity);
    }
}
