package renmelio.core.video.listener;

/**
 ***************************************************************************************
 * @brief 相机状态回调
 ***************************************************************************************
 */
public interface ICameraPreviewListener
{
	/** 相机打开结果 */
	void OnCameraOpenEnabled(boolean isOpenSuccess);
	/** 开始预览,宽,高,旋转角度 */
	void OnCameraPreview(int nImageWidth, int nImageHeight, int nSpinDegree);
	/** 停止预览 */
	void OnStopCameraPreview();
	/** 旋转角度改变 */
	void OnUpdateSpinDegree(int nSpinDegree);
}
