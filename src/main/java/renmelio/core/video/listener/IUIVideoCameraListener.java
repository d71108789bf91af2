/*
 * Two callbacks: local preview started with its size, and preview stopped.
 */
package renmelio.core.video.listener;

/**
 * 本地摄像头预览事件回调
 */
public interface IUIVideoCameraListener {
	void IUIVideoCamera_OnCameraPreview(int width, int height);
	void IUIVideoCamera_OnCameraStopPreview();
}
