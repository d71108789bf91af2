/*
 * Static helpers used by the call pages. Some build WindowManager layout parameters for the small
 * video window and the audio window, choosing the window type from the SDK level and the overlay
 * op check. Others test the camera and microphone by actually opening them, and show an error
 * dialog through showHasNoPermission when a check fails. saveLocalMsg clears the global call flags
 * in VideoConstants and turns a finish type into message text. checkIsVideoStart and
 * checkIsVoiceStart combine those global flags with a running-service lookup, and the rest cover
 * the foreground check, network state and a JSON configuration string.
 */
package com.talvetor.echat.video.verticalscreen;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.talvetor.echat.R;
import com.talvetor.echat.video.VideoConstants;
import com.talvetor.echat.video.tool.DialogUtils;
import com.talvetor.echat.video.tool.DisplayUtil;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoUtils {

	private final static String TAG = VideoUtils.class.getSimpleName();

	/**
	 * 获取初始化小窗体视频布局参数
	 * 
	 * @param context
	 * @return
	 */
	public static WindowManager.LayoutParams _getSamllWindowLayoutParams(
			Context context) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		// 设置window type
		int localLayoutParamsType;
		// From SDK 19 up, the type depends on whether the overlay op is allowed; older versions
		// always use the same type.
		if (Build.VERSION.SDK_INT >= 19) {
			if (!VideoUtils.isFloatWindowOpAllowed(context)) {
				localLayoutParamsType = 2005;
			} else {
				localLayoutParamsType = 2002;
			}
		} else {
			localLayoutParamsType = 2002;
		}
		params.type = localLayoutParamsType;
		params.format = PixelFormat.RGBA_8888;
		DisplayMetrics popupPreviewVideo = context.getResources().getDisplayMetrics();
		// The window is a quarter of the display in each direction, e.g. 1080x1920 gives 270x480.
		params.width = popupPreviewVideo.widthPixels/4;
		params.height = popupPreviewVideo.heightPixels/4;
		// 设置参数
		params.flags = android.R.id.startSelectingText;
		params.gravity = 51;
		params.x = screenWidth;
		// x starts at the full screen width and y at a tenth of the height, e.g. 192 on a
		// 1920-pixel screen.
		params.y = screenHeight / 10;
		return params;
	}

	/**
	 * 获取初始化音频窗体布局参数
	 * 
	 * @param context
	 * @return
	 */
	public static WindowManager.LayoutParams getAudioWindowLayoutParams(
			Context context) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// 设置宽度
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 设置window type
		int localLayoutParamsType;
		// Unlike the small video window, the op check applies only from SDK 19 through 24; every
		// other version gets the same type.
		if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 25) {
			if (!VideoUtils.isFloatWindowOpAllowed(context)) {
				localLayoutParamsType = 2005;
			} else {
				localLayoutParamsType = 2002;
			}
		} else {
			localLayoutParamsType = 2002;
		}
		
		params.type = localLayoutParamsType;
		params.format = PixelFormat.RGBA_8888;
		// 设置参数
		params.flags = android.R.id.startSelectingText;
		params.gravity = 51;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		// Offsets are in dp and converted to pixels, e.g. 8dp becomes 24px at a density of 3.
		params.x = screenWidth - DisplayUtil.dip2px(context, 8);
		params.y = DisplayUtil.dip2px(context, 53);
		return params;
	}

	/**
	 * 判断指定的Activity是否处于前台
	 * 
	 * @param context
	 * @param activityClassName
	 * @return
	 */
	public static boolean isForeground(Context context, String activityClassName) {
		// A null context or an empty class name returns false without querying the system.
		if (context != null && !TextUtils.isEmpty(activityClassName)) {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the topmost task is inspected, and its top activity must match the full class
			// name; on newer platforms getRunningTasks reports only the caller's own tasks.
			List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
			if (list != null && list.size() > 0) {
				ComponentName cpn = list.get(0).topActivity;
				if (activityClassName.equals(cpn.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 重置通话状态并返回结束提示文字
	 * @param context 
	 * @param finishType 结束类型
	 * @param bizType 业务类型
	 * @param sendId 发送者id
	 * @param status 结束状态
	 * @param isLaunch 是否是邀请方
	 */
	public static String saveLocalMsg(Context context, int finishType,
			String bizType, long sendId, int status,  boolean isLaunch) {
		// Passing a null msg makes finish types 4 and 12 use their default strings.
		return saveLocalMsg(context,finishType,bizType,sendId,status,null, isLaunch);
	}
	
	/**
	 * 重置通话状态并返回结束提示文字
	 * @param context 
	 * @param finishType 结束类型
	 * @param bizType 业务类型
	 * @param sendId 发送者id
	 * @param status 结束状态 
	 * @param msg 自定义msg
	 * @param isLaunch 是否是邀请方
	 */
	public static String saveLocalMsg(Context context, int finishType,
			String bizType, long sendId, int status, String msg, boolean isLaunch) {

		// The three global call flags are cleared for every finish type, even those that produce
		// no text.
		VideoConstants.IS_IN_CALL = false;
		VideoConstants.IS_VIDEO_START = false;
        VideoConstants.IS_VOICE_START = false;
		String middleMessage = "";
		boolean isVideo = true;

		// Types 1 to 8 are video cases and 9 to 14 voice cases; for example, type 3 with isLaunch
		// true gives the inviter's timeout text. Type 5 and any unlisted type return an empty
		// string.
		switch (finishType) {
			case 1:
	            if(isLaunch){
					middleMessage = context.getString(R.string.video_type_cancel_launch);
				}else{
					middleMessage = context.getString(R.string.video_type_cancel_receive);
				}
				break;
			case 2:
				middleMessage = context.getString(R.string.video_type_refuse_launch);
				break;
			case 3:
				if(isLaunch){
					middleMessage = context.getString(R.string.video_type_time_out_launch);
				}else{
					middleMessage = context.getString(R.string.video_type_time_out_receive);
				}
				break;
			case 4:
				// A non-empty custom msg replaces the default finish text, for type 4 here and for
				// type 12 below.
				if (TextUtils.isEmpty(msg)) {
					middleMessage = context.getResources().getString(R.string.video_type_finish);
				} else {
					middleMessage = msg;
				}
				break;
			case 5:
				break;
			case 8:
				middleMessage = context.getString(R.string.video_type_refuse_receive);
				break;
			case 9:
				isVideo = false;
				if(isLaunch){
					middleMessage = context.getString(R.string.gh_base_voice_cancel);
				}else{
					middleMessage = context.getString(R.string.video_type_cancel_receive);
				}
				break;
			case 10:
				isVideo = false;
				middleMessage = context.getString(R.string.gh_base_voice_type_refuse);
				break;
			case 11:
				isVideo = false;
				if(isLaunch){
					middleMessage = context.getString(R.string.gh_base_voice_type_time_out);
				}else{
					middleMessage = context.getString(R.string.video_type_time_out_receive);
				}
				break;
			case 12:
				isVideo = false;
				// For voice calls the inviter's default finish text differs from the receiver's.
				if (isLaunch) {
					if (TextUtils.isEmpty(msg)) {
						middleMessage = context.getResources().getString(R.string.gh_base_voice_finish_and_restart);
					} else {
						middleMessage = msg;
					}
				} else {
					if (TextUtils.isEmpty(msg)) {
						middleMessage = context.getResources().getString(R.string.gh_base_voice_finish);
					} else {
						middleMessage = msg;
					}
				}
				break;
			case 14:
				isVideo = false;
				middleMessage = context.getString(R.string.video_type_refuse_receive);
				break;
		}

		if (!TextUtils.isEmpty(bizType)&&"friend".equals(bizType)&&isVideo) {
		}
		return middleMessage;
	}

	/**
	 * 判断service是否运行
	 * @param mContext
	 * @param serviceName 包括包名的全路径
	 * @return  boolean 是否运行
	 */
	public static boolean isServiceWork(Context mContext, String serviceName) {
		boolean isWork = false;
		ActivityManager myManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 40 running services are checked, so a service beyond that list reads as not
		// running; names are compared as full class names.
		List<ActivityManager.RunningServiceInfo> myList = myManager
				.getRunningServices(40);
		if (myList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < myList.size(); i++) {
			String mName = myList.get(i).service.getClassName().toString();
			if (mName.equals(serviceName)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}

	public static boolean isCameraPermission() {
		try {
			// Camera.open returns null when there is no back camera, and the resulting exception
			// is reported as false; the camera is released at once so the call can open it later.
			Camera camera = Camera.open();
			camera.release();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isVoicePermission() {
		boolean result = false;
		AudioRecord mAudioRecord = null;
		int audioSource = MediaRecorder.AudioSource.MIC;
		// Records briefly as 22050 Hz mono 16-bit PCM using the minimum buffer size; a denied
		// microphone typically leaves the state at stopped or makes construction or start throw.
		int sampleRateInHz = 22050;
		int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		try {
			// 录音的buffer缓冲区大小设置
			int minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz,
					channelConfig, audioFormat);
			mAudioRecord = new AudioRecord(audioSource, sampleRateInHz,
					channelConfig, audioFormat, minBufferSize);
			mAudioRecord.startRecording();

			// 判断是否在录音
			int audioStatus = mAudioRecord.getRecordingState();
			if (audioStatus == AudioRecord.RECORDSTATE_STOPPED) {
				mAudioRecord.release();
				result = false;
			} else {
				mAudioRecord.release();
				result = true;
			}
		} catch (Exception e) {
			// The recorder is released on the failure path too, so the microphone is not left
			// held.
			if (mAudioRecord != null) {
				mAudioRecord.release();
			}
			result = false;
		}  
		return result;
	}

	/**
	 * 获取app 弹窗权限
	 * 
	 * @param context
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static boolean isFloatWindowOpAllowed(Context context) {
		final int version = Build.VERSION.SDK_INT;
		// From SDK 19 the answer comes from the app-ops service; older versions test bit 27 of the
		// application flags.
		if (version >= 19) {
			return getAppOps(context);
		} else {
			if ((context.getApplicationInfo().flags & 1 << 27) != 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	public static boolean getAppOps(Context context) {
		boolean ret = false;
		try {
			// checkOp is found and called by reflection with op 24, the calling uid and this
			// package, and a result of 0 counts as allowed; any reflection or call failure gives
			// false. Outside an incoming binder call, getCallingUid returns this process's own
			// uid.
			Object localObject = context.getSystemService("appops");
			if (localObject == null) {
				return false;
			}
			Class localClass = localObject.getClass();
			Class[] arrayOfClass = new Class[3];
			arrayOfClass[0] = Integer.TYPE;
			arrayOfClass[1] = Integer.TYPE;
			arrayOfClass[2] = String.class;
			Method method = localClass.getMethod("checkOp", arrayOfClass);
			if (method == null) {
				return false;
			}
			Object[] arrayOfObject1 = new Object[3];
			arrayOfObject1[0] = Integer.valueOf(24);
			arrayOfObject1[1] = Binder.getCallingUid();
			arrayOfObject1[2] = context.getPackageName();
			int m = ((Integer) method.invoke(localObject, arrayOfObject1))
					.intValue();
			ret = m == 0;
		} catch (Exception ex) {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * 判断视频聊天是否连接成功
	 * @param mContext 上下文
	 * @return
	 */
	public static boolean checkIsVideoStart(Context mContext) {

		// Needs both the global video flag and a running floating-window service; either one alone
		// returns false.
		if(VideoConstants.IS_VIDEO_START
				&& VideoUtils.isServiceWork(mContext,FloatWindowService.SERVICE_NAME)){
			return true ;
		}else{
			return false;
		}
	}
	
	/**
	 * 判断语音聊天是否连接成功
	 * @param mContext 上下文
	 * @return
	 */
	public static boolean checkIsVoiceStart(Context mContext) {

		if(VideoConstants.IS_VOICE_START
				&& VideoUtils.isServiceWork(mContext,FloatWindowService.SERVICE_NAME)){
			return true ;
		}else{
			return false;
		}
	}
	
	/**
	 * 判断摄像头、录音是否有权限
	 */
	public static boolean checkHasPermissions(Context mContext) {

		boolean result = false;
		boolean isCameraPermission = true;
		boolean isVoicePermission = true;
		// Both devices are always tested, so a missing camera does not skip the microphone check,
		// and the dialog text tells which of the two failed.
		if (!VideoUtils.isCameraPermission()) {
			isCameraPermission = false;
		}
		if (!VideoUtils.isVoicePermission()) {
			isVoicePermission = false;
		}
		if (!isVoicePermission && !isCameraPermission) {
			String msg = mContext.getString(R.string.video_detail_dialog_no_all);
			showHasNoPermission(mContext,msg);
		} else if (isCameraPermission && !isVoicePermission) {
			String voiceMessage = mContext.getString(R.string.video_detail_dialog_no_voice);
			showHasNoPermission(mContext,voiceMessage);
		} else if (!isCameraPermission && isVoicePermission) {
			String cameraMessage = mContext.getString(R.string.video_detail_dialog_no_camera);
			showHasNoPermission(mContext,cameraMessage);
		}  else {
			result = true;
		}
		return result;
	}
	
	/**
	 * 判断语音聊天 是否有权限
	 * @param mContext 上下文
	 * @return 是否有权限 ，有则true 无则false
	 */
	public static boolean checkHasAudioPermissions(Context mContext) {
		// Checks only the microphone, for voice calls.
		boolean result = true;
		if (!VideoUtils.isVoicePermission()) {
			String msg = mContext.getString(R.string.video_detail_dialog_no_voice);
			showHasNoPermission(mContext,msg);
			result = false;
		}
		return result;
	}
	
	private static void showHasNoPermission(Context mContext, String message){
        String msg = message;
        String btn = mContext.getString(R.string.video_detail_dialog_btn_ok);
        // Shows a single-button error dialog whose button just dismisses it; nothing else happens
        // on click.
        DialogUtils.showSingleErrorDialog(mContext, null, msg, btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
	}
	
	/**
	 * 悬浮窗权限，如果用户拒绝授权，则进行弹窗提示
	 * @param context 上下文
	 */
	public static void showNotAllowFloatWindowDialog(Context context) {
		// The dialog is skipped once the global flag is set, when the overlay op is allowed, or
		// while a video call is running.
		if(!VideoConstants.HAS_SHOW_NOT_ALLOW_FLOATWINDOW
				&&!isFloatWindowOpAllowed(context)
				&& !checkIsVideoStart(context)){
			String msg = context.getString(R.string.video_detail_dialog_no_float);
			String btn = "确定";
			DialogUtils.showSingleErrorDialog(context, null, msg, btn, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	            }
	        });
			// Set after showing, so later calls stay silent until something clears the flag.
			VideoConstants.HAS_SHOW_NOT_ALLOW_FLOATWINDOW = true;
		}
	}
	
	public static String toJsonForVideoConfigure(String node_support_muiltVideos,
													   String node_monitor_oriention,String node_video_encode_max ,
													   String node_auto_adjust_birate_level) {
		// Stays an empty string if building the JSON throws.
		String cmdVideoConfig = "";
		try {
			JSONObject jsonObject = new JSONObject();
			// Values are stored as strings, e.g. "1" rather than 1; a null value removes its key
			// rather than storing null.
			jsonObject.put("supportMuiltVideos", node_support_muiltVideos);
			jsonObject.put("bIsMonitorOriention", node_monitor_oriention);
			jsonObject.put("nVideoEncodeMax", node_video_encode_max);
			jsonObject.put("autoAdjustBitrateLevel", node_auto_adjust_birate_level);
			cmdVideoConfig = jsonObject.toString();
		} catch (JSONException e) {
		}
		return cmdVideoConfig;
	}

	/**
	 * 判断网络是否连接
	 * @param context
	 * @return boolean 是否连接网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			// Returns true as soon as any network reports CONNECTED; a missing manager or an empty
			// list returns false.
			NetworkInfo[] info = manager.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
