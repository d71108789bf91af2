/*
 * Wraps a CameraPreviewTextureView that fills the frame and is registered with this view as its
 * ICameraPreviewListener. Camera events pass through here to whatever IVideoPreviewSink is set,
 * and are dropped while none is. Open, close and status calls go straight to the preview. The
 * resolution, facing and orientation setters edit the preview's own current config, set its flag
 * to the matching UpdateCameraConfig constant and pass it to updateCamera. Frames reach the sink
 * only after startCapturePreviewFrameData has installed a frame callback and a buffer.
 */
package renmelio.core.video.view;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PreviewCallback;
import android.widget.FrameLayout;

import renmelio.core.video.listener.ICameraPreviewListener;
import renmelio.core.video.module.UpdateCameraConfig;
import renmelio.core.video.struct.CameraConfig;

/**
 ***************************************************************************************
 * @brief 本地视频视图:包含相机预览,把相机事件和预览数据转给IVideoPreviewSink
 ***************************************************************************************
 */
public class LocalVideoView extends FrameLayout implements ICameraPreviewListener
{
	/**
	 * 本地视频预览回调
	 */
	public interface IVideoPreviewSink
	{
		void IVideoPreviewSink_OnCameraPreview(int nImageWidth, int nImageHeight, int nSpinDegree);
		void IVideoPreviewSink_OnCameraStopPreview();
		void IVideoPreviewSink_OnCameraPreviewFrame(byte[] data);
		void IVideoPreviewSink_OnCameraOpenEnabled(boolean isOpenSuccess);
		void IVideoPreviewSink_OnUpdateSpinDegree(int nSpinDegree);
	}

	/**
	 * Created in the constructor and never replaced, so every delegating method may use it without
	 * a null check.
	 */
	private CameraPreviewTextureView mCameraPreview = null;
	/**
	 * May be null at any time; each forwarder checks it before calling.
	 */
	private IVideoPreviewSink mPreviewSink = null;

	public LocalVideoView(Context context)
	{
		super(context);
		mCameraPreview = new CameraPreviewTextureView(context);
		// Camera events come back to the four On* overrides at the end of this class.
		mCameraPreview.setCallBack(this);
		addView(mCameraPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setVideoPreviewSink(IVideoPreviewSink sink)
	{
		mPreviewSink = sink;
	}

	public int openCamera(CameraConfig config)
	{
		return mCameraPreview.openCamera(config);
	}

	public int closeCamera()
	{
		return mCameraPreview.closeCamera();
	}

	public boolean getCameraStatus()
	{
		return mCameraPreview.getCameraStatus();
	}

	/**
	 * The returned object is shared by the preview and overwritten on the next call; openCamera
	 * copies it.
	 */
	public CameraConfig getCameraConfig()
	{
		return mCameraPreview.getCameraConfig();
	}

	/**
	 * Starts delivering preview frames (NV21, width*height*3/2 bytes) to the sink.
	 */
	public void startCapturePreviewFrameData(int nImageWidth, int nImageHeight)
	{
		// The buffer is sized for one NV21 frame. For example, 640x480 gives 640*480*3/2 = 460800
		// bytes. A buffer sized for another resolution than the camera's current one does not
		// match the frames.
		mCameraPreview.setPreviewCallbackWithBuffer(new PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				// The sink runs inside the camera callback and must copy data if it needs it after
				// returning, because the same array goes back to the camera right after.
				if (null != mPreviewSink && null != data)
				{
					mPreviewSink.IVideoPreviewSink_OnCameraPreviewFrame(data);
				}
				// the sink is done with the frame, so its buffer takes the next one
				if (null != data)
				{
					camera.addCallbackBuffer(data);
				}
			}
		}, new byte[nImageWidth * nImageHeight * 3 / 2]);
	}

	public void setCameraResolution(int nImageWidth, int nImageHeight)
	{
		// This is the preview's shared config, so the edits below change it in place. Passing
		// 1280x720, for example, sets width 1280, height 720 and the resolution flag.
		CameraConfig config = getCameraConfig();
		config.width = nImageWidth;
		config.height = nImageHeight;
		config.flag = UpdateCameraConfig.UPDATE_RESOLUTION;
		mCameraPreview.updateCamera(config);
	}

	/**
	 * Front becomes back and back becomes front.
	 */
	public void switchCamera()
	{
		CameraConfig config = getCameraConfig();
		// Anything other than front, back included, becomes front.
		config.facing = (config.facing == CameraInfo.CAMERA_FACING_FRONT) ?
				CameraInfo.CAMERA_FACING_BACK : CameraInfo.CAMERA_FACING_FRONT;
		config.flag = UpdateCameraConfig.UPDATE_CAMERA;
		mCameraPreview.updateCamera(config);
	}

	public void setMonitorOriention(boolean bIsMonitorOriention)
	{
		// Only the monitoring switch and flag change; size and facing are sent unchanged.
		CameraConfig config = getCameraConfig();
		config.bisMonitorOriention = bIsMonitorOriention;
		config.flag = UpdateCameraConfig.UPDATE_MONITOR_ORIENTION;
		mCameraPreview.updateCamera(config);
	}

	/**
	 * Each of these four callbacks passes its arguments unchanged to the sink's matching method,
	 * and does nothing while no sink is set.
	 */
	@Override
	public void OnCameraOpenEnabled(boolean isOpenSuccess)
	{
		if (null != mPreviewSink)
		{
			mPreviewSink.IVideoPreviewSink_OnCameraOpenEnabled(isOpenSuccess);
		}
	}

	@Override
	public void OnCameraPreview(int nImageWidth, int nImageHeight, int nSpinDegree)
	{
		if (null != mPreviewSink)
		{
			mPreviewSink.IVideoPreviewSink_OnCameraPreview(nImageWidth, nImageHeight, nSpinDegree);
		}
	}

	@Override
	public void OnStopCameraPreview()
	{
		if (null != mPreviewSink)
		{
			mPreviewSink.IVideoPreviewSink_OnCameraStopPreview();
		}
	}

	@Override
	public void OnUpdateSpinDegree(int nSpinDegree)
	{
		if (null != mPreviewSink)
		{
			mPreviewSink.IVideoPreviewSink_OnUpdateSpinDegree(nSpinDegree);
		}
	}
}
