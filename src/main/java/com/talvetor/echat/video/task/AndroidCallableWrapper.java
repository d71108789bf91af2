package com.talvetor.echat.video.task;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

/**
 * Runs an AndroidCallableI on the current thread: onPreCall, doInBackground, then onSuccess or
 * onException, and always onFinally. With a handler the hooks run on the handler's thread and
 * doInBackground waits for onPreCall; without one (null) every hook runs on the current thread.
 */
public class AndroidCallableWrapper<ResultT> implements Runnable {

	protected Handler handler;
	protected AndroidCallableI<ResultT> delegate;
	protected StackTraceElement[] launchLocation;

	public AndroidCallableWrapper(Handler handler, AndroidCallableI<ResultT> delegate,
			StackTraceElement[] launchLocation) {
		this.handler = handler;
		this.delegate = delegate;
		this.launchLocation = launchLocation;
	}

	public void run() {
		try {
			doOnPreCall();
			final ResultT result = delegate.doInBackground();
			post(new Runnable() {
				public void run() {
					delegate.onSuccess(result);
				}
			});
		} catch (final Exception e) {
			// The place where the task was started is appended, so the trace also shows the
			// caller and not only the worker thread.
			if (launchLocation != null) {
				StackTraceElement[] trace = e.getStackTrace();
				StackTraceElement[] merged = new StackTraceElement[trace.length + launchLocation.length];
				System.arraycopy(trace, 0, merged, 0, trace.length);
				System.arraycopy(launchLocation, 0, merged, trace.length, launchLocation.length);
				e.setStackTrace(merged);
			}
			post(new Runnable() {
				public void run() {
					delegate.onException(e);
				}
			});
		} finally {
			post(new Runnable() {
				public void run() {
					delegate.onFinally();
				}
			});
		}
	}

	/**
	 * An exception from onPreCall is thrown here, so doInBackground is skipped and onException
	 * gets it.
	 */
	private void doOnPreCall() throws Exception {
		if (handler == null) {
			delegate.onPreCall();
			return;
		}
		final Exception[] error = new Exception[1];
		final CountDownLatch latch = new CountDownLatch(1);
		handler.post(new Runnable() {
			public void run() {
				try {
					delegate.onPreCall();
				} catch (Exception e) {
					error[0] = e;
				} finally {
					latch.countDown();
				}
			}
		});
		latch.await();
		if (error[0] != null) {
			throw error[0];
		}
	}

	private void post(Runnable r) {
		if (handler == null) {
			r.run();
		} else {
			handler.post(r);
		}
	}
}
