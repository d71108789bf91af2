/*
 * Checks a verification code with the server and, on success, moves the user on to choosing a
 * password. verifyCode sends the mobile number, code and type through Expert and wraps the reply
 * in a MyCallback built with the stored context. The success branch opens RegisterFinishActivity
 * carrying the code and number, and the failure branch shows the error message as a toast.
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

public class RegisterCommitCodePresenter implements RegisterCommitCodeContract.Presenter {
    private Expert expert;
    private Context context;

    public RegisterCommitCodePresenter(Context context, Expert expert) {
        this.context = context;
        this.expert = expert;
    }

    @Override
    public void verifyCode(final Activity activity, final String mobile, final String checkCode, final int type) {
        try {
            expert.verifyCheckCode(mobile, checkCode,type).enqueue(new MyCallback(context, new ICallback() {
                @Override
                public void onSuccess(Object o) {
                    Intent intent = new Intent(activity, RegisterFinishActivity.class);
                    // The keys "checkCode" and "loginID" must match the ones
                    // RegisterFinishActivity.initExtras reads, or the finish step receives null
                    // values.
                    intent.putExtra("checkCode",checkCode);
                    intent.putExtra("loginID",mobile);
                    activity.startActivity(intent);
                }
                @Override
                public void onException(Throwable t) {
                    ToastUtils.showToast(BaseApplication.getInstance(), t.getMessage());
                }
            }));
        } catch (JSONException e) {
            // If building the call throws JSONException, enqueue is never reached, so no request
            // is sent and the error only goes to the log.
            e.printStackTrace();
        }
    }
}
