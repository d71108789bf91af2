/*
 * Requests a verification code for a phone number. On success it opens the code-entry screen with
 * the number in its "phone" extra; on failure it shows the error message.
 */
package net.fenriza.chengdutkt.ui.findpwd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class FindPwdInputPhonePresenter implements FindPwdInputPhoneContract.Presenter{

    private Context context;

    private Expert expert;

    public FindPwdInputPhonePresenter(Context context, Expert expert) {
        this.context = context;
        this.expert = expert;
    }

    @Override
    public void getFindPwdCode(final Activity activity, final String mobile, int type) {
        try {
            // The request is queued asynchronously; if getCheckCode throws JSONException, nothing
            // is queued and only a stack trace is printed.
            expert.getCheckCode(mobile,type).enqueue(new MyCallback<>(context, new ICallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    // 进入 FindPwdCommitCodeActivity 页面
                    Intent intent = new Intent(activity, FindPwdCommitCodeActivity.class);
                    intent.putExtra("phone", mobile);
                    // The phone-input activity is not finished here, so it stays under the
                    // code-entry screen.
                    activity.startActivity(intent);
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
