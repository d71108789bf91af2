/*
 * Bit flags saying which camera settings a CameraConfig.flag update carries, with one test per
 * bit; bits combine, so 0x03 means camera switch and resolution.
 */
package renmelio.core.video.module;

/**
 ***************************************************************************************
 * @brief CameraConfig.flag 的更新标志位
 ***************************************************************************************
 */
public class UpdateCameraConfig
{
	public static final int UPDATE_CAMERA = 0x01;	//!< 切换前后置摄像头
	public static final int UPDATE_RESOLUTION = 0x02;	//!< 更新分辨率
	public static final int UPDATE_DEGREE = 0x04;	//!< 更新旋转角度
	public static final int UPDATE_MONITOR_ORIENTION = 0x08;	//!< 更新是否监听设备方向

	/**
	 * Each test checks only its own bit; for example flag 0x06 is true for resolution and degree,
	 * false for camera and orientation.
	 */
	public static boolean isUpdateCamera(int flag)
	{
		return (flag & UPDATE_CAMERA) != 0;
	}

	public static boolean isUpdateResolution(int flag)
	{
		return (flag & UPDATE_RESOLUTION) != 0;
	}

	public static boolean isUpdateDegree(int flag)
	{
		return (flag & UPDATE_DEGREE) != 0;
	}

	public static boolean isUpdateMonitorOriention(int flag)
	{
		return (flag & UPDATE_MONITOR_ORIENTION) != 0;
	}
}
