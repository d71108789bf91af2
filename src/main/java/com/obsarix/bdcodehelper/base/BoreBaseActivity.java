package com.obsarix.bdcodehelper.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obsarix.bdcodehelper.utils.TitleBuilder;
import com.obsarix.bdcodehelper.utils.ToastUtils;

/**
 * Base screen of the helper library: title bar with a back action, a shared progress dialog,
 * toasts and plain screen switches.
 */
public class BoreBaseActivity extends FragmentActivity {
	protected final String TAG = getClass().getSimpleName();

	private ProgressDialog progressDialog;

	/**
	 * Sets the title and makes the left view close this screen.
	 */
	public TitleBuilder initBackTitle(String title) {
		return initBackTitle(title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Sets the title and runs backListener instead of finish when the left view is tapped.
	 */
	public TitleBuilder initBackTitle(String title, View.OnClickListener backListener) {
		return new TitleBuilder(this)
				.setTitleText(title)
				.setLeftOnClickListener(backListener);
	}

	public void intent2Activity(Class<? extends Activity> tarActivity) {
		Intent intent = new Intent(this, tarActivity);
		startActivity(intent);
	}

	public void showProgressDialog() {
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中...");
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showToast(String msg) {
		ToastUtils.showToast(this, msg);
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when its window goes would leak it.
		dismissProgressDialog();
		super.onDestroy();
	}
}
