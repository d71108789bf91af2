/*
 * Base for the app's fragments. onAttach keeps a BaseActivity host in activity, and the helpers
 * use it as the context to start screens and to show one shared loading dialog.
 */
package net.fenriza.chengdutkt.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Base tab page: keeps the hosting BaseActivity in activity and offers the screen helpers the
 * activities have.
 */
public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();

    protected BaseActivity activity;

    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a BaseActivity host is kept, and the helpers below pass activity as their context,
        // so they rely on such a host.
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    protected void intent2Activity(Class<? extends android.app.Activity> tarActivity) {
        Intent intent = new Intent(activity, tarActivity);
        startActivity(intent);
    }

    protected void showProgressDialog() {
        // The dialog is created once on first use and reused; the isShowing check keeps repeated
        // calls from showing it twice.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("加载中...");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
