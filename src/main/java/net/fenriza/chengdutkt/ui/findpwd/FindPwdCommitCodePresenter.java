/*
 * Sends a phone number and code to the server through Expert. On success it opens
 * FindPwdFinishActivity with the code and the number as loginID; on failure it shows the error
 * message. MyCallback turns the reply into these two outcomes, using the context given at
 * construction.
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

public class FindPwdCommitCodePresenter implements FindPwdCommitCodeContract.Presenter {

    private Context context;
    private Expert expert;

    public FindPwdCommitCodePresenter(Context context, Expert expert) {
        this.context = context;
        this.expert = expert;
    }

    @Override
    public void verifyCode(final Activity activity, final String mobile, final String checkCode, final int type) {
        try {
            // The request is queued and the method returns at once; the callbacks run later.
            expert.verifyCheckCode(mobile, checkCode, type).enqueue(new MyCallback<>(context, new ICallback() {
                @Override
                public void onSuccess(Object result) {
                    Intent intent = new Intent(activity, FindPwdFinishActivity.class);
                    // These extras are what the finish screen gets to complete the password
                    // change.
                    intent.putExtra("checkCode", checkCode);
                    intent.putExtra("loginID", mobile);
                    activity.startActivity(intent);
                }

                @Override
                public void onException(Throwable t) {
                    // The application context is used for the toast, so it does not rely on the
                    // activity still being alive.
                    ToastUtils.showToast(BaseApplication.getInstance(), t.getMessage());
                }
            }));
        } catch (JSONException e) {
            // When building the request throws JSONException, the user sees no message.
            e.printStackTrace();
        }
	}
}
