/*
 * Runs a RoboAsyncTask behind a modal spinner dialog: the dialog is built at construction and
 * shown in onPreExecute when showDialog is set. It is dismissed on success, exception or
 * interruption. Cancelling the dialog cancels the task, and interruption also calls onCanncelled
 * for subclasses.
 */
package com.talvetor.echat.video.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import com.talvetor.echat.R;

public abstract class ProgressRoboAsyncTask<E> extends RoboAsyncTask<E> {

	@SuppressWarnings("unused")
	private static final String TAG = ProgressRoboAsyncTask.class
			.getSimpleName();

	private boolean showDialog = true;
	private boolean showToast = true;

	private AlertDialog dialog;

	protected ProgressRoboAsyncTask(Activity context) {
		super(context);
		initDialog();
	}

	protected ProgressRoboAsyncTask(Activity context, boolean showToast) {
		super(context);
		this.showToast = showToast;
		initDialog();
	}

	public ProgressRoboAsyncTask(Activity context, boolean showProgressDialog,
			boolean showToast) {
		// initDialog runs before the flags are set, so the dialog exists even when showDialog is
		// false.
		super(context);
		initDialog();
		this.showDialog = showProgressDialog;
		this.showToast = showToast;
	}
	
	private void initDialog(){
		// Uses the context stored by the RoboAsyncTask constructor, so initDialog must run after
		// super.
		dialog = new AlertDialog.Builder(context).create();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Touch outside is disabled below, so only a cancel such as the back key reaches
				// here.
				ProgressRoboAsyncTask.this.cancel(true);
			}
		});
		dialog.setCanceledOnTouchOutside(false);
	}
	
	public Dialog getDialog(){
		return dialog;
	}
	
	protected void setMessage(String msg){
		dialog.setMessage(msg);
	}

	@Override
	protected void onPreExecute() throws Exception {
		if (showDialog) {
			try {
				if(dialog.isShowing()){
					dialog.dismiss();
					
				}
				
				dialog.show();
			} catch (Exception ex) {
			}
			
			Window window = dialog.getWindow();
			// Set after show because AlertDialog builds its own content when first shown, which
			// this spinner layout then replaces.
			window.setContentView(R.layout.gh_base_spinner_progress_bar_dialog);
		}

	}

	@Override
	protected void onSuccess(E t) throws Exception {
		if (showDialog) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		if (showDialog) {
			try {
				dialog.dismiss();
			} catch (Exception ex) {
			}
		}
	}

	public Context getActivityContext() {
		return this.getContext();
	}

	@Override
	protected void onInterrupted(Exception e) {
		if (showDialog) {
			try {
				dialog.dismiss();
			} catch (Exception ex) {
			}
		}
		onCanncelled();
	}

	public void onCanncelled() {

	}
}
