package renmelio.core.video.view;

import android.hardware.Camera.PreviewCallback;

import renmelio.core.video.listener.ICameraPreviewListener;
import renmelio.core.video.struct.CameraConfig;

/**
 ***************************************************************************************
 * @brief 相机预览接口
 ***************************************************************************************
 */
public interface IBaseCameraPreview
{
	/** 打开相机,返回0成功,1参数为空,2已打开 */
	int openCamera(CameraConfig config);
	/** 关闭相机 */
	int closeCamera();
	/** 按config.flag更新相机 */
	int updateCamera(CameraConfig config);
	/** 当前相机配置 */
	CameraConfig getCameraConfig();
	/** 相机是否打开 */
	boolean getCameraStatus();
	/** 预览方向 */
	int getPreviewOrientation();
	/** 设置相机状态回调 */
	void setCallBack(ICameraPreviewListener callback);
	/** 设置预览数据回调,返回0成功,4相机未打开 */
	int setPreviewCallbackWithBuffer(PreviewCallback cb, byte[] callbackBuffer);
}
