package com.talvetor.echat.video.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InterruptedIOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs call() on a worker thread. onPreExecute, onSuccess, onException, onInterrupted and
 * onFinally run on the main thread; onPreExecute finishes before call() starts.
 */
public abstract class RoboAsyncTask<ResultT> implements Callable<ResultT> {

	private static final String TAG = "RoboAsyncTask";

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	protected Context context;
	protected Handler handler;
	protected FutureTask<Void> future;

	protected RoboAsyncTask(Context context) {
		this.context = context;
		this.handler = new Handler(Looper.getMainLooper());
	}

	public Context getContext() {
		return context;
	}

	public void execute() {
		future = new FutureTask<Void>(new AndroidCallableWrapper<ResultT>(handler,
				new TaskCallable(), Thread.currentThread().getStackTrace()), null);
		EXECUTOR.execute(future);
	}

	/**
	 * Returns false when the task was not executed yet or has already finished. A task cancelled
	 * before it started runs no hook at all; one cancelled while call() runs ends in onInterrupted
	 * instead of onSuccess.
	 */
	public boolean cancel(boolean mayInterruptIfRunning) {
		return future != null && future.cancel(mayInterruptIfRunning);
	}

	protected void onPreExecute() throws Exception {
		//default
	}

	protected void onSuccess(ResultT t) throws Exception {
		//default
	}

	/**
	 * Called when call() is interrupted or the task is cancelled; by default it is handled as an
	 * exception.
	 */
	protected void onInterrupted(Exception e) {
		onException(e);
	}

	protected void onException(Exception e) throws RuntimeException {
		Log.e(TAG, "Exception caught during background processing", e);
	}

	protected void onFinally() throws RuntimeException {
		//default
	}

	private class TaskCallable implements AndroidCallableI<ResultT> {

		public void onPreCall() throws Exception {
			onPreExecute();
		}

		public ResultT doInBackground() throws Exception {
			return call();
		}

		public void onSuccess(ResultT t) {
			if (future.isCancelled()) {
				onInterrupted(new InterruptedException("cancelled"));
				return;
			}
			// An exception thrown by the success hook is reported like one from call().
			try {
				RoboAsyncTask.this.onSuccess(t);
			} catch (Exception e) {
				RoboAsyncTask.this.onException(e);
			}
		}

		public void onException(Exception e) {
			if (e instanceof InterruptedException || e instanceof InterruptedIOException
					|| future.isCancelled()) {
				onInterrupted(e);
			} else {
				RoboAsyncTask.this.onException(e);
			}
		}

		public void onFinally() {
			RoboAsyncTask.this.onFinally();
		}
	}
}
