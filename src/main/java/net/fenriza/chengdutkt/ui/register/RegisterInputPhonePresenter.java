/*
 * Requests a verification code for a mobile number and, on success, opens the code-entry screen.
 * getRegisterCode passes the number and type to Expert and wraps the reply in a MyCallback built
 * with the activity. On success it starts RegisterCommitCodeActivity with the number stored under
 * "phone"; on failure it shows the error message as a toast.
 */
package net.fenriza.chengdutkt.ui.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class RegisterInputPhonePresenter implements RegisterInputPhoneContract.Presenter {
    private Expert expert;
    private Context context;
    public RegisterInputPhonePresenter(Context context, Expert expert) {
        this.context = context;
        this.expert = expert;
    }
    @Override
    public void getRegisterCode(final Activity activity, final String mobile, int type) {
        try {
            expert.getCheckCode(mobile,type).enqueue(new MyCallback(activity, new ICallback() {
                @Override
                public void onSuccess(Object o) {
                    Intent intent = new Intent(activity, RegisterCommitCodeActivity.class);
                    // RegisterCommitCodeActivity must read the number under this same key.
                    intent.putExtra("phone",mobile);
                    activity.startActivity(intent);
                }
                @Override
                public void onException(Throwable t) {
                    ToastUtils.showToast(BaseApplication.getInstance(),t.getMessage());
                }
            }));
        } catch (JSONException e) {
            // If building the request throws, no code is requested and the user sees no message;
            // only a stack trace is printed.
            e.printStackTrace();
        }
    }
}
