/*
 * Runs the settings screen's network calls through Expert: it loads personal info as soon as it is
 * constructed, fetches a web page URL for a given type and opens it, and logs out. Each request is
 * enqueued with a MyCallback wrapping an ICallback, so each outcome arrives in onSuccess or
 * onException. Each failure is shown as a toast with the throwable's message on the application
 * instance, not on the screen's context.
 */
package net.fenriza.chengdutkt.ui.me.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obsarix.bdcodehelper.utils.ToastUtils;
import com.talvetor.echat.client.EChatSDK;

import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.base.WebViewActivity;
import net.fenriza.chengdutkt.echat.push.StorageManager;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.entity.PersonalInfo;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.MainActivity;
import net.fenriza.chengdutkt.ui.login.LoginActivity;
import net.fenriza.chengdutkt.utils.SharedPreferenceUtils;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONException;

public class SettingPresenter implements SettingContract.Presenter {
    private SettingContract.View view;
    private Context context;
    private Expert expert;

    /**
     * Registers itself with the view, then starts the personal-info request, so creating the
     * presenter is enough to fill the account view. The fields have to be assigned before
     * getPersonalInfo runs, because its callback uses context and view.
     */
    public SettingPresenter(SettingContract.View view, Context context, Expert expert) {
        this.view = view;
        this.view.setPresenter(this);
        this.context = context;
        this.expert = expert;
        getPersonalInfo();
    }

    @Override
    public void loginOut(final Activity activity) {
        try {
            expert.loginOut().enqueue(new MyCallback<>(context, new ICallback() {
                @Override
                public void onSuccess(Object result) {
                    SharedPreferenceUtils.setToken(context, null);
                    SharedPreferenceUtils.setUserId(context, null);
                    SharedPreferenceUtils.setUserImagePath(context, null);


                    StorageManager manager = StorageManager.getInstance(context);
                    manager.closeDB();
                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                    Utils.clearCookie(activity);
                    EChatSDK.logout();
                    // Finishing the main screen here keeps it from staying behind the login screen
                    // once LoginActivity starts.
                    if (MainActivity.instance != null) {
                        MainActivity.instance.finish();
                    }
                    activity.startActivity(loginIntent);
                    activity.finish();
                }

                @Override
                public void onException(Throwable t) {
                    ToastUtils.showToast(BaseApplication.getInstance(), t.getMessage());
                }
            }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getH5Url(int type,final String title) throws JSONException {
        expert.getH5Url(type).enqueue(new MyCallback<>(context, new ICallback<H5Url>() {
            @Override
            public void onSuccess(H5Url h5Url) {
                String url = h5Url.getUrl();
                Intent intent = WebViewActivity.createIntent(context, url, title);
                context.startActivity(intent);
            }

            @Override
            public void onException(Throwable t) {
                ToastUtils.showToast(BaseApplication.getInstance(), t.getMessage());
            }
        }));
    }

    /**
     * Requests personal info with the arguments 1, 1, 1 and passes the result to
     * view.settingSuccess. A JSONException is only printed, and the account view stays empty.
     */
    public void getPersonalInfo() {
        try {
            expert.getPersonalInfo(1, 1, 1).enqueue(new MyCallback<>(context, new ICallback<PersonalInfo>() {
                @Override
                public void onSuccess(PersonalInfo personalInfo) {
                    view.settingSuccess(personalInfo);
                }

                @Override
                public void onException(Throwable t) {
                    ToastUtils.showToast(BaseApplication.getInstance(), t.getMessage());
                }
            }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
