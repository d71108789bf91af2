/*
 * Adapts Retrofit's Callback to ICallback. An HTTP 200 response passes its body to onSuccess; any
 * other status or transport error reaches onException. An OperationFailedException carries a code:
 * -2 logs the user out at once, and -6 shows a dialog whose confirm button clears cookies, logs
 * out, leaves the chat SDK and finishes the activity. The dialog is kept in a static field so
 * repeated failures do not stack dialogs.
 */
package net.fenriza.chengdutkt.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.talvetor.echat.client.EChatSDK;
import com.talvetor.utils.OperationFailedException;

import net.fenriza.chengdutkt.echat.push.StorageManager;
import net.fenriza.chengdutkt.ui.login.LoginActivity;
import net.fenriza.chengdutkt.utils.SharedPreferenceUtils;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCallback<T> implements Callback<T>
{

    private Context mContext;
    private ICallback mCallback;
    /**
     * Shared by every callback instance across screens.
     */
    private static AlertDialog sLoginElsewhereDialog;

    public MyCallback(Context context, ICallback callback)
    {
        this.mContext = context;
        this.mCallback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response)
    {
        // Only code 200 counts as success, so 201 or 204 also go to onException. A JSONException
        // from onSuccess is printed and passed to onException.
        if (mCallback != null)
        {
            // 接口请求成功，处理获取的数据
            if (response.code() != 200)
                mCallback.onException(new Throwable("接口请求失败"));
            else
                try
                {
                    mCallback.onSuccess(response.body());
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    mCallback.onException(e);
                }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t)
    {
        // Codes other than -2 and -6 get no special handling here.
        if (t instanceof OperationFailedException)
        {
            if (((OperationFailedException) t).getCode() == -2)
                loginOut();
            // 其他地方登录
            if (((OperationFailedException) t).getCode() == -6)
            {
                AlertDialog.Builder b = new AlertDialog.Builder(mContext).setTitle(
                        "当前账号在其他地方登录").setMessage("请重新登录").setNegativeButton("确认", new
                        DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        Utils.clearCookie(mContext);
                        loginOut();
                        dialogInterface.dismiss();

                        // Chat logout and finish run only for an Activity context; loginOut has
                        // already acted if that context was a BaseActivity.
                        if (mContext instanceof Activity)
                        {
                            //退出聊天登录
                            EChatSDK.logout();
                            ((Activity) mContext).finish();
                        }
                    }
                });

                // A new dialog is shown only when none is stored, the stored one is not showing,
                // or its owner activity is not this context.
                if (sLoginElsewhereDialog == null || !sLoginElsewhereDialog.isShowing()
                        || sLoginElsewhereDialog.getOwnerActivity() != mContext)
                    sLoginElsewhereDialog = b.show();
            }
        }

        // Runs for every failure, including after a logout or while the dialog is shown.
        if (mCallback != null)
            mCallback.onException(t);
    }

    private void loginOut()
    {
        // Logout works only from a BaseActivity context; from any other Context nothing is cleared
        // and no login screen opens.
        if (mContext instanceof BaseActivity)
        {
            // The token and user id are cleared before the login screen starts, so that screen
            // begins signed out.
            SharedPreferenceUtils.setToken(mContext, null);
            SharedPreferenceUtils.setUserId(mContext, null);
            Utils.clearCookie(mContext);
            ((BaseActivity) mContext).closeAllActivity();
            StorageManager sm = StorageManager.getInstance(mContext);
            sm.closeDB();
            Intent i = new Intent(mContext,LoginActivity.class);
            mContext.startActivity(i);
        }
    }
}
