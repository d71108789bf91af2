/*
 * Runs a subclass's doBack on an AsyncTask worker thread behind a progress dialog and reports to
 * an optional ITaskResult. The dialog appears in the constructor, so a task must be built on the
 * main thread with a live Activity. A non-null result goes to onSuccess. An exception from doBack
 * is posted to the UI thread as onException, and the null result that follows only dismisses the
 * dialog.
 */
package net.fenriza.chengdutkt.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

public abstract class PayAsync<E> extends AsyncTask<E, E, E> {

    private ITaskResult<E> mTaskResult;
    private Activity mContext;
    private boolean isShowDialog = true;
    private ProgressDialog progressDialog;

    public PayAsync(Activity context) {
        this.mContext = context;
        showProgressDialog();
    }
    public void setTaskResultListener(ITaskResult<E> taskResult) {
        this.mTaskResult = taskResult;
    }

    protected void showProgressDialog() {
            if (progressDialog == null) {

                progressDialog = new ProgressDialog(mContext);
            } else {
                // A repeat call closes the current dialog before showing it again.
                progressDialog.dismiss();
            }
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void onSuccess(E t) throws Exception {
        if (mTaskResult != null) {
            dismissProgressDialog();
            mTaskResult.onSuccess(t);
        }
    }

    protected void onException(Exception e) throws RuntimeException {
        e.printStackTrace();
        dismissProgressDialog();
        if (mTaskResult != null) {
            mTaskResult.onException(e);
        }
    }

    /**
     * doInBackground
     *
     * @return doBack的结果，出错时为null
     */
    @Override
    protected E doInBackground(E... params) {
        // Null stays the result when doBack throws.
        E result = null;
        try {
            result = doBack();
        } catch (final Exception e) {
            // This runs on the worker thread, so onException is handed to the main thread, where
            // the listener may touch views.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onException(e);
                }
            });
        }
        return result;
    }

    @Override
    protected void onPostExecute(E result) {

        try {
            if (result != null) {
                onSuccess(result);
            } else {
                dismissProgressDialog();
            }
        } catch (Exception e) {
            // Exceptions thrown by the listener's onSuccess end up here too.
            onException(e);
        }
    }

    /**
     * Runs on the worker thread; returning null skips onSuccess entirely.
     */
    public abstract E doBack() throws Exception;

}
