/*
 * Logs the user out: clears the stored token, user id and cookies, closes all activities and the
 * chat storage database, then opens the login screen and finishes the current activity.
 */
package net.fenriza.chengdutkt.utils;

import android.content.Intent;

import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.echat.push.StorageManager;
import net.fenriza.chengdutkt.ui.login.LoginActivity;

public class LoginUtils {
    public void loginOut(BaseActivity activity){
        if (activity instanceof BaseActivity){
                /*删除存储*/
            SharedPreferenceUtils.setToken(activity, null);
            SharedPreferenceUtils.setUserId(activity, null);
            Utils.clearCookie(activity);
            activity.closeAllActivity();
            StorageManager manager=StorageManager.getInstance(activity);
            manager.closeDB();
            Intent intent=new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();

        }
    }

}
