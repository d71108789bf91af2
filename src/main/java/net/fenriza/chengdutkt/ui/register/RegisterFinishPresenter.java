/*
 * Completes registration and then logs the new user in straight away. registerFinish sends the
 * login ID, password and code through Expert; only after that succeeds does it send a login call
 * with the same credentials. On login success it stores the returned token and user ID, calls
 * Utils.clearCookie, signs in to the EChat SDK and sends a "flash" broadcast for stored messages
 * with read state 1. It then finishes the earlier sign-up and login screens and opens
 * MainActivity. A failure at either call shows its message as a toast and leaves the user on the
 * current screen.
 */
package net.fenriza.chengdutkt.ui.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obsarix.bdcodehelper.utils.ToastUtils;
import com.talvetor.echat.client.EChatSDK;

import java.util.List;

import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.echat.push.StorageManager;
import net.fenriza.chengdutkt.echat.push.dao.MessageEntity;
import net.fenriza.chengdutkt.entity.LoginEntity;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.MainActivity;
import net.fenriza.chengdutkt.ui.login.LoginActivity;
import net.fenriza.chengdutkt.utils.SharedPreferenceUtils;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONException;

public class RegisterFinishPresenter  implements RegisterFinishContract.Presenter{
    private Expert expert;
    private Context context;
    public RegisterFinishPresenter(Context context, Expert expert) {
        this.context = context;
        this.expert = expert;
    }

    @Override
    public void registerFinish(final Activity activity, final String loginId, final String password, String checkCode) {
        try {
            expert.register(loginId,password,checkCode).enqueue(new MyCallback(activity, new ICallback() {
                @Override
                public void onSuccess(Object o) {
//                    注册成功后自动登录
                    try {
                        // The login reuses the login ID and password just registered, so the user
                        // does not enter them a second time.
                        expert.login(loginId,password).enqueue(new MyCallback(activity, new ICallback<LoginEntity>() {
                            @Override
                            public void onSuccess(LoginEntity loginEntity) throws JSONException {
                                // Token and user ID are saved before the SDK login and the screen
                                // change.
                                SharedPreferenceUtils.setToken(activity,loginEntity.getAuthentication());
                                SharedPreferenceUtils.setUserId(activity, loginEntity.getUserId());
                                Utils.clearCookie(activity);
                                EChatSDK.login(loginEntity.getUserId(), loginEntity.getAuthentication());
                                List<MessageEntity> list = StorageManager.getInstance(activity).getMessageList(System.currentTimeMillis(), 0L);
                                // One broadcast goes out per message whose read state is 1, not
                                // one in total: three such messages send three "flash" broadcasts,
                                // and none sends nothing.
                                for (int i = 0; i < list.size(); i++) {
                                    if(list.get(i).getReadState() == 1){
                                        Intent intent=new Intent();
                                        intent.setAction( "flash");
                                        activity.sendBroadcast(intent);
                                    }
                                }
//                登录成功后依次关闭Activity
                                Activity result;
                                // Each of the three loops finishes every open activity of its
                                // type, not just the first one found, because none of them stops
                                // early; commit-code screens close first, then phone-entry
                                // screens, then login screens.
                                for (Activity activ : BaseApplication.getInstance().getmList()) {
                                    if(activ instanceof RegisterCommitCodeActivity){
                                        result = activ;
                                        result.finish();
                                    }
                                }
                                for (Activity activ : BaseApplication.getInstance().getmList()) {
                                    if(activ instanceof RegisterInputPhoneActivity){
                                        result = activ;
                                        result.finish();
                                    }
                                }
                                for (Activity activ : BaseApplication.getInstance().getmList()) {
                                    if(activ instanceof LoginActivity){
                                        result = activ;
                                        result.finish();
                                    }
                                }
                                // MainActivity is started before this activity finishes itself, so
                                // the main screen replaces the sign-up and login screens that were
                                // just closed.
                                Intent intent = new Intent(activity, MainActivity.class);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                            @Override
                            public void onException(Throwable t) {
                                // A login failure here comes after registration has succeeded, so
                                // the account exists but the user stays on this screen and sees
                                // only the toast.
                                ToastUtils.showToast(BaseApplication.getInstance(),t.getMessage());
                            }
                        }));
                    } catch (JSONException e) {
                        // If building the login request throws, registration has already gone
                        // through, but no login is attempted and only a stack trace is printed.
                        e.printStackTrace();
                    }
                }
                @Override
                public void onException(Throwable t) {
                    ToastUtils.showToast(BaseApplication.getInstance(),t.getMessage());
                }
            }));
        } catch (JSONException e) {
            // A JSONException while building the register request means nothing is sent; it is
            // only logged.
            e.printStackTrace();
        }
    }
}
