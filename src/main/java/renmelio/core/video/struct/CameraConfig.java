/*
 * Holds mutable camera preview settings: size, facing, rotation and orientation monitoring. The
 * defaults are a 640x480 front camera with no rotation. The flag field tells updateCamera which
 * setting to apply.
 */
package renmelio.core.video.struct;

import android.hardware.Camera.CameraInfo;

/**
 ***************************************************************************************
 * @brief 相机配置:分辨率,前后置,旋转角度,是否监听设备方向,及updateCamera的更新标志
 ***************************************************************************************
 */
public class CameraConfig
{
	public int width = 640;	//!< 预览宽
	public int height = 480;	//!< 预览高
	public int facing = CameraInfo.CAMERA_FACING_FRONT;	//!< 前后置
	public int spinDegree = 0;	//!< 旋转角度 0,90,180,270
	public boolean bisMonitorOriention = false;	//!< 是否监听设备方向
	public int flag = 0;	//!< 更新标志,见UpdateCameraConfig

	/**
	 * Copies every field, flag included, so this object becomes a separate snapshot of config
	 * whose later edits do not touch the source.
	 */
	public void copyValue(CameraConfig config)
	{
		width = config.width;
		height = config.height;
		facing = config.facing;
		spinDegree = config.spinDegree;
		bisMonitorOriention = config.bisMonitorOriention;
		flag = config.flag;
	}
}
