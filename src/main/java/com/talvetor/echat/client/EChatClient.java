/*
 * Binds to the chat service, connects it to the configured host once bound, and relays sends and
 * pushed messages between app code and the service. Each call checks the binder first, and when it
 * is null it starts a bind and reports failure instead of waiting. Service callbacks are posted to
 * a main-thread handler, which routes pushes to the video or general handler and replies to each
 * send's own handler. On Lollipop and later, a job service reports back through a Messenger and is
 * scheduled periodically, so each run can rebind a lost service.
 */
package com.talvetor.echat.client;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.talvetor.echat.base.constants.ExcCode;
import com.talvetor.echat.base.log.EchatLogger;
import com.talvetor.echat.base.log.EchatLoggerFactory;
import com.talvetor.echat.base.util.AppLifecycleHandler;
import com.talvetor.echat.base.util.EChatStrUtil;
import com.talvetor.echat.core.EChatConfig;
import com.talvetor.echat.sdk.ICallback;
import com.talvetor.echat.sdk.IEChatInterface;
import com.talvetor.echat.sdk.IPushCallBack;
import com.talvetor.echat.service.EChatJobService;
import com.talvetor.echat.service.EChatService;
import com.talvetor.echat.ss.common.exception.EChatException;
import com.talvetor.echat.ss.common.protocol.biz.IBizDO;
import com.talvetor.echat.video.VideoMessageHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class EChatClient {
	private static final EchatLogger log = EchatLoggerFactory.getLogger(EChatClient.class);
	private Context app;
	private IEChatInterface mBinder;
	private PushMessageHandler mPushHandler;
	private VideoMessageHandler videoMessageHandler;
	private AppLifecycleHandler mLifecycleHandler;


	/**
	 * On connect it stores the binder, registers lifecycle callbacks that capture that binder,
	 * connects to EChatConfig's host and port, then subscribes to pushes.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			log.i("bind service");
			mBinder = IEChatInterface.Stub.asInterface(service);
			// This must follow the assignment above, because the lifecycle handler keeps the
			// binder value it is built with.
			registerActivityLifecycleCallbacks(app);
			try {
			    mBinder.connect(EChatConfig.HOST, EChatConfig.PORT);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			try {
				mBinder.registerPushCallBack(mPushCallBack);
			} catch (RemoteException e) {
				e.printStackTrace();
				// If push registration fails, the binder is dropped, so later calls take the
				// rebind path. A connect failure above is only logged.
				mBinder = null;
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		    log.i("onServiceDisconnected");
			// Clearing mBinder here makes the next call rebind.
			unBind();
		}
	};

	/**
	 * These methods run on a binder thread; posting to mHandler moves the handling onto the main
	 * thread.
	 */
	private IPushCallBack mPushCallBack = new IPushCallBack.Stub() {

		@Override
		public void handleMessage(final int code, final String msg)
				throws RemoteException {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// Code 0 means a payload to parse; any other code is turned into an exception
					// carrying that code and text.
					if (0 == code) {
						try {
							EChatResponse response = EChatResponse.toResponse(msg);
							if (videoMessageHandler.isVideoPushMsg(response)) {
								videoMessageHandler.handleMessage(response);
							} else {
								mPushHandler.handleMessage(response);
							}
						} catch (JSONException e) {
							mPushHandler.handleException(new EChatException(
									ExcCode.MSG_PARSE_EXC));
						}
					} else {
						mPushHandler.handleException(new EChatException(code,
								msg));
					}
				}
			});
		}

		@Override
		public void handleEChatStateChange(final int status)
				throws RemoteException {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mPushHandler.handleEChatStateChange(status);
					log.d("echat status : " + status);
				}
			});
		}
	};

	public EChatClient(Context context, PushMessageHandler handler) {
		// Only the application context is kept, so no activity is held and the cast to Application
		// in registerActivityLifecycleCallbacks holds.
		this.app = context.getApplicationContext();
		this.mPushHandler = handler;
		this.videoMessageHandler = new VideoMessageHandler(app);

		startJobService();
	}

	public void bind() {
		Intent intent = new Intent(app, EChatService.class);
		// Starting the service before binding keeps it alive after unbindService, since a started
		// service runs until it is stopped.
		app.startService(intent);
		app.bindService(new Intent(app, EChatService.class), connection,
				Context.BIND_AUTO_CREATE);
	}

	public void unBind() {
		app.unbindService(connection);
		mBinder = null;
	}

	public void connect(String host, int port) throws RemoteException {
		if (null == mBinder) {
			log.e("binder is null while connect");
			// With no binder, the given host and port are not used; onServiceConnected connects to
			// EChatConfig's values instead.
			bind();
		} else {
			mBinder.connect(host, port);
		}
	}

	public void login(String account, String token) throws RemoteException {
		if (null == mBinder) {
			log.e("binder is null while login");
			// The login is not queued, so the caller must call again after the bind completes.
			bind();
		} else {
			log.e("binder not null while login");
			mBinder.login(account, token, EChatConfig.RESOURCE_ECHAT);
		}
	}

	public void close() throws RemoteException {
		// Expects a bound service, as mBinder is used here without a null check.
		mBinder.close();
	}

	/**
	 * Blocks until the service replies. An empty or "null" reply becomes MSG_TIMEOUT_EXC, non-JSON
	 * becomes MSG_PARSE_EXC, a remote failure becomes SERVICE_REMOTE_EXC, and a missing binder
	 * starts a bind and becomes SERVICE_BIND_EXC.
	 */
	public JSONObject send(IBizDO bizObj) throws EChatException {
		try {
			int type = bizObj.supportMsgType().getVal();
			String bizJson = bizObj.toJSON().toString();
			if (null != mBinder) {
				String response = mBinder.send(type, bizJson);
				if(EChatStrUtil.isEmpty(response)){
					throw new EChatException(ExcCode.MSG_TIMEOUT_EXC);
				}
				JSONObject json = new JSONObject(response);
				return json;
			} else {
				bind();
				throw new EChatException(ExcCode.SERVICE_BIND_EXC);
			}
		} catch (JSONException e) {
			throw new EChatException(ExcCode.MSG_PARSE_EXC);
		} catch (RemoteException e) {
			throw new EChatException(ExcCode.SERVICE_REMOTE_EXC);
		}
	}

	/**
	 * progressHandler.start is paired with finish on every failure path, or by ResponseCallback on
	 * a reply. Without a responseHandler, the packet is sent with a null callback.
	 */
	public void send(IBizDO bizObj, ProgressHandler progressHandler,
			ResponseHandler responseHandler) {
		try {
			if (null != progressHandler) {
				progressHandler.start();
			}
			int type = bizObj.supportMsgType().getVal();
			String bizJson = bizObj.toJSON().toString();
			ResponseCallback callback = null;
			if (null != responseHandler) {
				callback = new ResponseCallback(progressHandler,
						responseHandler);
			}
			if (null != mBinder) {
				mBinder.sendPacket(type, bizJson, callback);
			} else {
				bind();
				if (null != progressHandler) {
					progressHandler.finish();
				}
				if (null != responseHandler) {
					responseHandler.handleException(new EChatException(
							ExcCode.SERVICE_BIND_EXC));
				}
			}
		} catch (Exception e) {
			if (null != progressHandler) {
				progressHandler.finish();
			}
			if(responseHandler!=null){
				responseHandler
				.handleException(new EChatException(ExcCode.MSG_PARSE_EXC));
			}
		}
	}
	
	
	/**
	 * Same flow as send with handlers, but it calls asyncSendPacket on the service.
	 */
	public void asyncSend(IBizDO bizObj, ProgressHandler progressHandler,
			ResponseHandler responseHandler) {
		try {
			if (null != progressHandler) {
				progressHandler.start();
			}
			int type = bizObj.supportMsgType().getVal();
			String bizJson = bizObj.toJSON().toString();
			ResponseCallback callback = null;
			if (null != responseHandler) {
				callback = new ResponseCallback(progressHandler,
						responseHandler);
			}
			if (null != mBinder) {
				mBinder.asyncSendPacket(type, bizJson, callback);
			} else {
				bind();
				if (null != progressHandler) {
					progressHandler.finish();
				}
				if (null != responseHandler) {
					responseHandler.handleException(new EChatException(
							ExcCode.SERVICE_BIND_EXC));
				}
			}
		} catch (Exception e) {
			if (null != progressHandler) {
				progressHandler.finish();
			}
			if(responseHandler!=null){
				responseHandler
				.handleException(new EChatException(ExcCode.MSG_PARSE_EXC));
			}
		}
	}

	/**
	 * Each send gets its own callback, which finishes the progress handler before delivering the
	 * result or the error.
	 */
	private class ResponseCallback extends ICallback.Stub {
		private ProgressHandler progress;
		private ResponseHandler handler;

		ResponseCallback(ProgressHandler progress, ResponseHandler handler) {
			this.progress = progress;
			this.handler = handler;
		}

		@Override
		public void handleMessage(final int code, final String msg) throws RemoteException {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (null != progress) {
						progress.finish();
					}
					if (null != handler) {
						if (0 == code) {
							try {
								EChatResponse response = EChatResponse
										.toResponse(msg);
								handler.handleResponse(response);
							} catch (JSONException e) {
								handler.handleException(new EChatException(
										ExcCode.MSG_PARSE_EXC));
							}
						} else {
						    log.d("code --> " + code + " msg -->" + msg);
							handler.handleException(new EChatException(code,
									msg));
						}
					}
				}
			});
		}
	}

	/**
	 * Message 1000 comes from the job service through the Messenger and carries the service itself
	 * in obj; the client registers with it and schedules the periodic job.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				log.i("jobService");
				mJobService = (EChatJobService) msg.obj;
				mJobService.registerClient(EChatClient.this);
				scheduleJob();
				break;
			default:
				break;
			}
		}

	};

	private void registerActivityLifecycleCallbacks(Context app) {
		if (Build.VERSION.SDK_INT < 14) {
			return;
		}
		// Unregistering the previous handler stops repeated service connections from stacking
		// handlers that each hold a stale binder.
		if (null != mLifecycleHandler) {
			((Application) app).unregisterActivityLifecycleCallbacks(mLifecycleHandler);
		}
		mLifecycleHandler = new AppLifecycleHandler(mBinder, this);
		((Application) app)
				.registerActivityLifecycleCallbacks(mLifecycleHandler);
	}

	// for echat jobService
	EChatJobService mJobService;

	private void startJobService() {
		if (!isOverLollipop()) {
			return;
		}
		Intent intent = new Intent(app, EChatJobService.class);
		// The Messenger wraps mHandler, so the job service can send message 1000 back to this
		// client.
		Messenger messenger = new Messenger(mHandler);
		intent.putExtra("messenger", messenger);
		app.startService(intent);
	}

	private boolean isOverLollipop() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void scheduleJob() {
		if (null == mJobService || !isOverLollipop()) {
			log.i("return");
			return;
		}

		// Job id 1 identifies this job, so scheduling it again replaces the earlier one. The
		// period is 240000 ms, which is 4 × 60 × 1000.
		JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(app.getPackageName(), EChatJobService.class.getName()));
		builder.setPeriodic(240000L); // 4分钟一次
		mJobService.scheduleJob(builder.build());
	}

	/**
	 * JobService 获取到执行权限以后
	 */
	public void onReceivedStartJob() {
		log.i("开始执行任务");
		// The job rebinds only if the binder is gone, then reports finished at once without
		// waiting for the bind.
		if (mBinder == null) {
			bind();
		}
		mJobService.callJobFinished();
	}
}
