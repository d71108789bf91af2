/*
 * Sends the password-reset request and reacts to its result. On success it shows a toast and
 * finishes any open verification-code, phone-input and login activities found in the application's
 * activity list. After two seconds it opens the login screen and finishes the calling activity. On
 * failure it shows the error message.
 */
package net.fenriza.chengdutkt.ui.findpwd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.login.LoginActivity;

import org.json.JSONException;

public class FindPwdFinishPresenter implements FindPwdFinishContract.Presenter{
    private Context context;

    private Expert expert;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter, and
     * the delayed login launch runs there.
     */
    private Handler myHandler = new Handler();

    public FindPwdFinishPresenter(Context context, Expert expert) {
        this.context = context;
        this.expert = expert;
    }

    @Override
    public void findPwdFinish(final Activity activity, String loginId, String newPWD, String checkCode) {
        try {
            // The call is queued asynchronously; resetPWD can throw JSONException before anything
            // is queued, in which case only a stack trace is printed and the user sees nothing.
            expert.resetPWD(loginId,newPWD,checkCode).enqueue(new MyCallback<>(context, new ICallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    ToastUtils.showToast(activity,"重置密码成功，请重新登录");
                    //销毁FindPwdInputPhoneActivity、FindPwdCommitCodeActivity和LoginActivity
                    for(Activity a : BaseApplication.getInstance().getmList()){
                        // Each of the three passes finishes every activity of one type in the
                        // list; if none is open, the pass does nothing.
                        if(a instanceof FindPwdCommitCodeActivity){
                            a.finish();

                        }
                    }
                    for(Activity a : BaseApplication.getInstance().getmList()){
                        if(a instanceof FindPwdInputPhoneActivity){
                            a.finish();
                        }
                    }
                    for(Activity a : BaseApplication.getInstance().getmList()){
                        if(a instanceof LoginActivity){
                            a.finish();
                        }
                    }
                    // The 2000 ms delay leaves the success toast on screen before LoginActivity is
                    // started with the goToMain extra.
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.putExtra("goToMain", "goToMain");
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    },2000);
                }

                @Override
                public void onException(Throwable throwable) {
                    // The toast uses the application instance rather than the activity and shows
                    // whatever message the throwable carries.
                    ToastUtils.showToast(BaseApplication.getInstance(), throwable.getMessage());
                }
            }));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
