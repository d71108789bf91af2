/*
 * Hosts an Android Camera preview on a TextureView and keeps the camera-open state, the preview
 * state and the rotation values in step with the surface lifecycle. openCamera picks a front or
 * back camera index and falls back to the other facing. _openCamera then opens it, and
 * _startCamera picks a preview size, sets the display orientation, computes the spin degree and
 * starts the preview once a surface exists. When the surface is destroyed the camera is closed and
 * its open state saved, so onSurfaceTextureAvailable can reopen the same index. An orientation
 * listener snaps device angles to 0, 90, 180 or 270 and pushes spin-degree changes to the
 * ICameraPreviewListener.
 */
package renmelio.core.video.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.view.WindowManager;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.core.video.listener.ICameraPreviewListener;
import renmelio.core.video.module.UpdateCameraConfig;
import renmelio.core.video.struct.CameraConfig;

/**
 ***************************************************************************************
 * @brief 相机设置+相机预览+方向处理（基于TextureView添加与移除）
 ***************************************************************************************
 */
@TargetApi(14)
public class CameraPreviewTextureView extends TextureView implements IBaseCameraPreview, SurfaceTextureListener
{
	private Camera mCamera;//!< 相机对象
	private OrientationEventListener mMyOrientationDetector = null; //!< 方向检测器

	private ICameraPreviewListener mCallback;//!< 相机状态回调
	private boolean mPreviewRunning = false;//!< 预览状态：true，预览中，false没有预览
	/**
	 * Holds a camera index as returned by FindFrontCamera or FindBackCamera and passed to
	 * Camera.open, not a facing value; every Camera.getCameraInfo lookup here reads it.
	 */
	private int mCurrentId = Camera.CameraInfo.CAMERA_FACING_FRONT;//!< 当前摄像头ID
	private int mPreviewOrientation = -1;//!< 相机（预览）方向（0,90,180,270）
	private int mDeviceOrientation = -1;  //!< 设备的方向(异常:-1 或者 0,90,180,270)
	/**
	 * -1 means not yet computed, in which case _startPreview reports 0 to the listener.
	 */
	private int mSpinDegree = -1; //!< 摄像头角度旋转角度(预览+编码图像角度）
	private boolean mbOpenCamera = false;	//!< 相机是否打开成功
	private boolean mbSurfaceCreate = false;//!< onSurfaceTextureAvailable 后为 true
	/**
	 * Set by _closeCameraAndSaveState when the surface goes away while the camera is open;
	 * onSurfaceTextureAvailable reads it to reopen mCurrentId and then clears it, and closeCamera
	 * clears it so an explicit close is not undone.
	 */
	private boolean mbOpenCameraPre = false;//!< 前一次mbOpenCamera情况
	private CameraConfig mCameraConfig = new CameraConfig();//!< 用来收到openCamera(),updateCamera() 传进来的参数
	/**
	 * getCameraConfig copies into this single object on every call, so all callers share it and
	 * each call overwrites what earlier callers received.
	 */
	private CameraConfig mCameraConfigOut = new CameraConfig(); //!< 给下一级输出的配置信息
	private Logger LOG = LoggerFactory.getLogger(CameraPreviewTextureView.class);
	private SurfaceTexture mSurfaceTexture;//!< 预览用的SurfaceTexture

	public CameraPreviewTextureView(Context context) 
	{
		this(context, null);
	}

	public CameraPreviewTextureView(Context context,AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.mSurfaceTexture = getSurfaceTexture();
		setSurfaceTextureListener(this);
		// The detector stays disabled until _initOrientationDetectorState enables it.
		mMyOrientationDetector =new MyOrientationDetector(context,3); //3:正常的采样率
	}
	
	public CameraPreviewTextureView(Context context, AttributeSet attrs)
	{
		this(context, attrs,0);
	}
	

	@Override
	public int openCamera(CameraConfig config)
	{
		// Return codes are 1 for a null config, 2 if already open and 0 otherwise; 0 also comes
		// back when no camera was found or Camera.open failed, and that outcome reaches the caller
		// only through OnCameraOpenEnabled(false).
		if (null == config)//!< 约束
		{
			return 1;
		}
		if (mbOpenCamera)//!< 约束
		{
			return 2;
		}
		mCameraConfig.copyValue(config);

		// If facing is neither the front nor the back constant, cameraId stays -1 and _openCamera
		// does nothing.
		int cameraId = -1;
		if (config.facing == CameraInfo.CAMERA_FACING_FRONT) //!< 使用前置摄像头
		{
			cameraId = FindFrontCamera();	
			if ( -1 == cameraId )//!< 没找到前置摄像头，则开后置摄像头
			{
				LOG.error("openCamera( CameraConfig config ): no CAMERA_FACING_FRONT, change to open back  ");
				cameraId = FindBackCamera();  
			}			
		}
		else if (config.facing == CameraInfo.CAMERA_FACING_BACK ) //!< 使用后置摄像头
		{
			cameraId = FindBackCamera();
			if(-1 == cameraId)//!< 没找到后置摄像头，则开启前置摄像头
			{
				LOG.error("openCamera( CameraConfig config ): no CAMERA_FACING_BACK, change to open front  ");
				cameraId = FindFrontCamera();
			}
		}
		_openCamera( cameraId );
		
		return 0;
	}

	@Override
	public int closeCamera()
	{
		// Clearing this first keeps a later onSurfaceTextureAvailable from reopening a camera the
		// caller closed.
		mbOpenCameraPre = false;
		_closeCamera();		
		return 0;
	}

	@Override
	public int updateCamera(CameraConfig config)
	{		
		if ( null == config )//!< 约束
		{
			return 1;
		}
		// The old size is saved before copyValue overwrites mCameraConfig, so the resolution
		// branch can spot an unchanged size and return 3.
		int oldValueWidth = mCameraConfig.width;
		int oldValueHeigh = mCameraConfig.height;
		mCameraConfig.copyValue( config );
		// Flags are tested in priority order: a camera switch reopens with the whole new config;
		// otherwise only the first matching flag among resolution, degree and monitor orientation
		// is applied, and 5 is returned if no camera is open.
		if (UpdateCameraConfig.isUpdateCamera( config.flag ))//!< 更新前后置摄像头
		{
			// _closeCamera clears mbOpenCamera, which openCamera requires; without it openCamera
			// would return 2.
			_closeCamera();
			return openCamera(mCameraConfig);
		}
		else
		{
			if (!mbOpenCamera) //!<当前没有打开相机
			{
				return 5;
			}
			if ( UpdateCameraConfig.isUpdateResolution(config.flag))//!< 更新分辨率
			{
				if (oldValueWidth == config.width && oldValueHeigh == config.height)//!< 相等直接返回                 
				{
					return 3; 
				}
				// _startCamera refuses to run while mPreviewRunning is set, so the preview is
				// stopped first; it then picks the preview size again from the supported list.
				_stopCameraPreview();
				LOG.debug("updateCamera ,UpdateResolution, _startCamera()");
				_startCamera();
			}
			else if (UpdateCameraConfig.isUpdateDegree(config.flag)) //!< 更新角度：0，90，180，270
			{
				_OnUpdateSpinDegree(config.spinDegree);
			}
			else if ( UpdateCameraConfig.isUpdateMonitorOriention(config.flag) )//!< 更新监控方向
			{
				mCameraConfig.bisMonitorOriention = config.bisMonitorOriention;
				if(mCameraConfig.bisMonitorOriention)
				{
					// With monitoring on, the spin follows the sensor angle, and nothing changes
					// while no reading exists yet (-1); with it off, the spin follows the display
					// rotation.
					_updateSpinDegreeByDeviceOrientation(mDeviceOrientation);
				}
				else
				{
					_updateSpinDegreeByDisplayRotation(_getDisplayRotation( getContext() )); 
				}

				// The detector is toggled here only while a surface exists; otherwise
				// onSurfaceTextureAvailable applies the state when the surface arrives.
				if (mbSurfaceCreate)
				{
					_initOrientationDetectorState();
				}					
			}
		}
		return 0;
	}

	@Override
	public CameraConfig getCameraConfig()
	{
		mCameraConfigOut.copyValue( mCameraConfig );
		return mCameraConfigOut;
	}

	@Override
	public boolean getCameraStatus()
	{
		return mbOpenCamera;
	}

	@Override
	public int getPreviewOrientation()
	{
		return mPreviewOrientation;
	}

	@Override
	public void setCallBack(ICameraPreviewListener callback)
	{
		this.mCallback = callback;
	}

	@Override
	public int setPreviewCallbackWithBuffer(PreviewCallback cb,byte[] callbackBuffer)
	{
		if ( null == mCamera )
		{
			return 4;
		}
		// The buffer is queued before the callback is installed; 4 is returned while no camera is
		// open.
		mCamera.addCallbackBuffer(callbackBuffer);
		mCamera.setPreviewCallbackWithBuffer(cb);
		return 0;
	}



	@Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) 
	{
    	LOG.debug("onSurfaceTextureAvailable, int width, int height: " + width + ", " + height);
    	_initOrientationDetectorState();
		mbSurfaceCreate = true;
		mSurfaceTexture = surface;
		// If the camera opened before the surface existed, _startPreview returned early because
		// mbSurfaceCreate was false, so orientation, spin and preview are set up now.
		if ( mbOpenCamera )
		{		
			_setPreviewOrientation();
			_getDefaultSpinDegree();
			_startPreview();
		}
		else if ( mbOpenCameraPre)//!< 上次未关闭之前就是打开的状态，后置状态,重新打开相机
		{
			_openCamera( mCurrentId );
		}	
		// Cleared in every case, so a saved open state triggers at most one reopen.
		mbOpenCameraPre = false;
    }

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
	{
		LOG.debug("onSurfaceTextureSizeChanged, int width, int height: " + width + ", " + height);
		mSurfaceTexture = surface;
		mbSurfaceCreate = true;
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
	{
		LOG.debug("onSurfaceTextureDestroyed");

		_disableOrientationDetector();
		mSurfaceTexture = null;
		// The camera is closed and its open state recorded for reopening when a surface returns;
		// returning true tells TextureView the SurfaceTexture may be released.
		_closeCameraAndSaveState();
		mbSurfaceCreate = false;			
		return true;
	}

	@Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) 
    {

	}

    private void _closeCamera()
    {
    	LOG.debug("close camera");
    	_releaseCamera();
    	mbOpenCamera = false;
    	LOG.debug("close camera,leave");
    }
    
	 private void _openCamera( int cameraId )
	 {
		// Ignored when a camera is already open or when no camera index was found (-1).
		if ( !mbOpenCamera && -1 != cameraId )//!< 约束
		{
			mCurrentId = cameraId;
			try 
			{
				mCamera = Camera.open( cameraId );
				LOG.debug("_openCamera,"+ mCamera+",cameraId,"+cameraId);
			} 
			catch (RuntimeException e)
			{
				if (null != mCallback)
				{
					mCallback.OnCameraOpenEnabled( false );			
				}
				mCamera = null;
				LOG.error("_openCamera,mCamera = null;");
				return;
			}			
			LOG.debug("_openCamera,_startCamera()");
			_startCamera();
			// _startCamera sets mCamera to null if getParameters fails, and _startPreview does the
			// same if setPreviewTexture fails, so the open flag is set only when the camera is
			// still held.
			if (null != mCamera)
			{
				mbOpenCamera = true;
			}
		}		
	 }
	
	 @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private int FindFrontCamera()
	{
		   int cameraCount = 0;
		   Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		   cameraCount = Camera.getNumberOfCameras(); // get cameras number
	
		   // Returns the first index whose facing matches, so the lowest matching index wins; -1
		   // if none matches.
		   for ( int camIdx = 0; camIdx < cameraCount; camIdx++ ) 
		   {
		       Camera.getCameraInfo( camIdx, cameraInfo ); // get camerainfo
		       if ( cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT )//!< 0 背面摄像头 1 前置摄像头
		       {
		           return camIdx;
		       }
		   }
	
		   return -1;
	}
	
	 @TargetApi(Build.VERSION_CODES.GINGERBREAD)
		public int FindBackCamera()
		{
			    int cameraCount = 0;
			    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			    cameraCount = Camera.getNumberOfCameras(); // get cameras number
		
			    for ( int camIdx = 0; camIdx < cameraCount; camIdx++ ) 
			    {
			        Camera.getCameraInfo( camIdx, cameraInfo ); // get camerainfo
			        if ( cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK ) //!< 0 背面摄像头 1 前置摄像头
			        {
			            return camIdx;
			        }
			    }	
			    return -1;
		}
	
	 private void _closeCameraAndSaveState()
	 {
		if ( mbOpenCamera ) 
		{
			// Only an open camera is recorded, so a camera that was already closed stays closed
			// after the surface returns.
			mbOpenCameraPre = mbOpenCamera;
			_closeCamera(); //!< 关闭前放
		}			 
	 }
	 
    private void _releaseCamera()
    {
		LOG.debug("_releaseCamera");
    	if( null != mCamera ) 
    	{
    		// The preview is stopped before release, so OnStopCameraPreview fires while the camera
    		// is still valid; -1 marks that no orientation is in effect.
    		if (mPreviewRunning) 
    		{
    			_stopCameraPreview();
			}
    		mPreviewOrientation = -1;
    		mCamera.release();
    		mCamera = null;
    		LOG.debug("_releaseCamera,leave");
		}				  	
    }
    
    private boolean _stopCameraPreview()
    {  
    	if (!mPreviewRunning) //!< 约束
    	{
			LOG.error("_stopCameraPreview, not preview camera");
			return false;
		}
    	if ( null == mCamera)
		{
			LOG.error("_stopCameraPreview, null==camera");
			return false;
		}
    	if (null != mCallback)
    	{
    		mCallback.OnStopCameraPreview();
    	}
    	mCamera.stopPreview();
    	mPreviewRunning = false;
    	mPreviewOrientation = -1;
    	LOG.debug("_stopCameraPreview,sucess");

    	return true;
    }
    
    private void _startCamera()
    {
		if (mPreviewRunning) //!< 约束
		{
			LOG.error("_startCamera, has preview camera, please stop camera preview");
			return;
		}
		LOG.debug("_startCamera");
		Camera.Parameters p = null;

		if ( null == mCamera )
		{
			LOG.error( "_startCamera null == mCamera" );
			return;
		}
		try 
		{
		  p = mCamera.getParameters();//!< 设置，获取摄像头时catch
		} 
		catch (RuntimeException e)
		{
			mCamera.release();
			mCamera = null;
			if ( null != mCallback )
			{
				mCallback.OnCameraOpenEnabled( false );			
			}
			LOG.error( "Camera.Parameters RuntimeException" + e.getLocalizedMessage());
			return;
		}
		
		if (p != null)
		{
		    List<Size> sizes = p.getSupportedPreviewSizes();
		    // Looks for an exact match of the requested size; on the way, w and h take any size
		    // smaller in width or height than the current candidate, starting from 1920x1080.
		    // Example: list 1280x720, 640x480, 1920x1080 with a request of 800x600 moves the
		    // candidate to 1280x720, then 640x480, and 640x480 is used; an empty list leaves
		    // 1920x1080.
		    int w = 1920;
		    int h = 1080; 
		    boolean bFind = false;
		    for (Size s : sizes) 
		    {
				if (w > s.width || h > s.height) 
				{
				    w = s.width;
				    h = s.height;
				}
				if (s.width == mCameraConfig.width && s.height == mCameraConfig.height) 
				{
			     	 bFind = true;
					 break;
			    }
				LOG.debug("camera size," + s.width + "," + s.height);
		    }
		    if( !bFind )
		    {
		    	mCameraConfig.width = w;
		    	mCameraConfig.height = h;
		    }

		    p.setPreviewSize(mCameraConfig.width, mCameraConfig.height);

			try
			{
				mCamera.setParameters(p);
			}
			catch (RuntimeException e)
			{
				// If the camera rejects the chosen size, 352x288 is tried once; a second rejection
				// propagates as a RuntimeException.
				mCameraConfig.width = 352;
        		mCameraConfig.height = 288;
				p.setPreviewSize(mCameraConfig.width, mCameraConfig.height);
				mCamera.setParameters(p);
			}		    
		    LOG.debug("_startCamera,mCameraConfig.width , mCameraConfig.height: " 
		    + mCameraConfig.width + ","+ mCameraConfig.height);

		    // Orientation and spin are set before _startPreview, because it reports mSpinDegree to
		    // the listener.
		    _setPreviewOrientation();
		    _getDefaultSpinDegree();
		    _startPreview();
			// mCamera is null here if setPreviewTexture failed inside _startPreview, which has
			// then already sent OnCameraOpenEnabled(false).
			if (null != mCallback && null != mCamera)
			{
				mCallback.OnCameraOpenEnabled(true);
			}
		    LOG.debug("_startCamera,leave");
		}
		else
		{
			LOG.error("_startCamera null == p");
		}
    }
    
	private void _startPreview() 
	{
		int defaultDegree = 0;
		if(null == mCamera)
	    {
	    	LOG.error("_startPreview, mcamera == null");
	    	return;
	    }
		
	    // Does nothing until the surface exists or while a preview runs; onSurfaceTextureAvailable
	    // calls it again once the surface is ready.
	    if (mbSurfaceCreate && !mPreviewRunning) 
	    {
	    	try 
	    	{
				mCamera.setPreviewTexture( mSurfaceTexture );
			} 
	    	catch (Exception ex)
			{
	    		Log.d("CameraPreview", "Error starting camera preview: " + ex.getMessage());			
				LOG.error("Error starting camera preview: " + ex.getMessage());
				mCamera.release();
				mCamera=null;
				mbOpenCamera=false;
	    		if (null != mCallback)
				{
					mCallback.OnCameraOpenEnabled( false );			
				}
	    		return;
			}
			mCamera.startPreview();
			mPreviewRunning = true;

			if (null != mCallback)
			{
				mCallback.OnCameraPreview( mCameraConfig.width, mCameraConfig.height,
						(-1 != mSpinDegree) ? mSpinDegree : defaultDegree);
			}
	    }
	}
 
	private void _setPreviewOrientation()
	{
		 if ( (Build.VERSION.SDK_INT >= 14 ) || (false == mPreviewRunning) )
			{
				if( null != mCamera)
				{
					int degrees = _getDisplayRotation( getContext() );
					Camera.CameraInfo info = new Camera.CameraInfo( );
					Camera.getCameraInfo( mCurrentId, info );
					int result;

					LOG.debug("_setPreviewOrientation, _getDisplayRotation, CameraInfo.orientation: "
							 + degrees + ","+info.orientation);

					// Front: the sum is mirrored by subtracting it from 360, so sensor 270 at
					// display rotation 0 gives 270, then 90. Back: sensor 90 at display rotation
					// 90 gives 0.
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) 
					{
						result = ( info.orientation + degrees ) % 360;
       			    	result = ( 360 - result ) % 360; // compensate the mirror
					} 
					else   // back-facing
					{
						result = ( info.orientation - degrees + 360 ) % 360;
					}

					LOG.debug("_setPreviewOrientation, _getDisplayRotation, result: " + result);
					mPreviewOrientation = result;				
					LOG.debug("_setPreviewOrientation, setDisplayOrientation: " + result);

					mCamera.setDisplayOrientation(result);					
				}
			}
	}
	
	private void _getDefaultSpinDegree()
	{
		// The sensor angle is used only when monitoring is on and a reading exists; otherwise the
		// display rotation is used.
		if (-1 != mDeviceOrientation && mCameraConfig.bisMonitorOriention )
		{
			mSpinDegree = _getSpinDegreeByDeviceOrientation(mDeviceOrientation);
		}
		else
		{
			mSpinDegree = _getSpinDegreeByDisplayRotation(_getDisplayRotation( getContext() ));
		}
		
		Camera.CameraInfo info = new Camera.CameraInfo( );
		Camera.getCameraInfo( mCurrentId, info );
		// Front spins of 90 or 180 and back spins of 180 or 270 are replaced by the
		// display-rotation value; _OnUpdateSpinDegree rejects the same values.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) 
		{
			if (mSpinDegree == 90 || mSpinDegree == 180)
			{
				mSpinDegree = _getSpinDegreeByDisplayRotation(_getDisplayRotation(getContext()));
			}
		} 
		else
		{
			if (mSpinDegree == 270 || mSpinDegree == 180) 
			{
				mSpinDegree = _getSpinDegreeByDisplayRotation(_getDisplayRotation(getContext()));
			}
		}
	}

	/**
	 * 获取屏幕显示的旋转角度值
	 */
	private int _getDisplayRotation(Context context) 
	{
		int degrees = 0;
		// Returns 0 below API 8 or for a rotation that matches none of the four constants.
		if ( Build.VERSION.SDK_INT >= 8 ) 
		{
			WindowManager winManager = ( (WindowManager) context.getSystemService( Context.WINDOW_SERVICE ) );  
			int rotation = winManager.getDefaultDisplay().getRotation();
			switch (rotation) 
			{
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			}		
		} 
		return degrees;
	}
	
	private void _updateSpinDegreeByDisplayRotation(int displayRotation)
	{
		int spinDegree = _getSpinDegreeByDisplayRotation(displayRotation);		
		_OnUpdateSpinDegree(spinDegree);
	}
	private int _getSpinDegreeByDisplayRotation(int displayRotation)
	{
		Camera.CameraInfo info = new CameraInfo( );
		Camera.getCameraInfo( mCurrentId, info );				
		int spinDegree;
		// Front adds the display rotation and back subtracts it; for example front sensor 270 at
		// rotation 90 gives 0, and back sensor 90 at rotation 90 also gives 0.
		if ( info.facing == CameraInfo.CAMERA_FACING_FRONT )
		{
			spinDegree = ( info.orientation + displayRotation ) % 360;
		}
		else
		{
			spinDegree = ( info.orientation - displayRotation +360 ) % 360;
		}
		return spinDegree;
	}
	
	private void _updateSpinDegreeByDeviceOrientation(int deviceOrientation)
	{
		if ( -1 != deviceOrientation )
		{
			_OnUpdateSpinDegree( _getSpinDegreeByDeviceOrientation(deviceOrientation) );		
		}		
	}
	private int _getSpinDegreeByDeviceOrientation(int deviceOrientation)
	{
		Camera.CameraInfo info = new CameraInfo( );
		Camera.getCameraInfo( mCurrentId, info );				
		int spinDegree;
		// The signs are the reverse of the display-rotation case: front sensor 270 with device
		// angle 90 gives 180, and back sensor 90 with device angle 90 also gives 180.
		if ( info.facing == CameraInfo.CAMERA_FACING_FRONT)
		{
			spinDegree = ( info.orientation - deviceOrientation + 360 ) % 360;
		}
		else
		{
			spinDegree=( info.orientation + deviceOrientation) % 360;
		}
		return spinDegree;
	}
	 
	 private void _OnUpdateSpinDegree(int spinDegree)
	 {
		if (mbOpenCamera)
		{
			Camera.CameraInfo info = new CameraInfo( );
			Camera.getCameraInfo( mCurrentId, info );
			// 前摄像头 && 摄像头旋转角度不等于90和180 || 后摄像头 && 摄像头旋转角度不等于270和180,并且摄像头角度不同
			if ( ( (info.facing == CameraInfo.CAMERA_FACING_FRONT ) && 
					(spinDegree != 90 && spinDegree != 180) ) || 
			(  ( info.facing != CameraInfo.CAMERA_FACING_FRONT ) &&
					( spinDegree != 270 && spinDegree != 180) ) 
			)		
			{
				// mSpinDegree is assigned only inside this check, so with no listener set the
				// stored spin is not changed either.
				if (  (spinDegree != mSpinDegree) && null != mCallback)
				{			
					mSpinDegree = spinDegree;
					mCallback.OnUpdateSpinDegree(mSpinDegree);
				}
			}
		}
	 }

	/**
	 * Feeds raw sensor angles into the outer view, snapping them to right angles before they reach
	 * mDeviceOrientation.
	 */
	public class MyOrientationDetector extends OrientationEventListener
	{
		public MyOrientationDetector(Context context) 
		{
			super(context);
		}
		public MyOrientationDetector(Context context, int rate) 
		{
			super(context, rate);
		}
		@Override
		public void onOrientationChanged(int orientation)
		{
			// Angles below 10 or above 350 map to 0, angles within 10 of 90, 180 or 270 snap to
			// that value, and any other angle returns, so the last orientation holds; for example
			// 85 becomes 90, 355 becomes 0 and 45 changes nothing, while -1 from a flat device is
			// ignored.
			int newDeviceOrientation = 0;//!< 默认为0度
			if ( -1 != orientation )  //!< 监控方向
			{
				if ( orientation <= 350 && orientation >= 10 )
				{
					if ( orientation > 80 && orientation < 100)
					{
						newDeviceOrientation = 90;
					}
					else if ( orientation > 170 && orientation < 190)
					{
						newDeviceOrientation = 180;
					}
					else if ( orientation > 260 && orientation < 280)
					{
						newDeviceOrientation = 270;
					}
					else
					{
						return;
					}
				}
				// Only a change is forwarded, so repeated readings in the same band trigger no
				// update.
				if ( mDeviceOrientation != newDeviceOrientation)
				{
					mDeviceOrientation = newDeviceOrientation;
					_updateSpinDegreeByDeviceOrientation(mDeviceOrientation); 
				}
			}
		}
	}


	private void _initOrientationDetectorState()
	{
		if ( mCameraConfig.bisMonitorOriention )
		{
			_enableOrientationDetector();
		}
		else
		{
			_disableOrientationDetector();
		}
	}
	private void _enableOrientationDetector()
	{
		// Without a usable sensor the detector stays off and mDeviceOrientation keeps its last
		// value (-1 if never read), so the spin follows the display rotation.
		if (mMyOrientationDetector.canDetectOrientation())
		{
			mMyOrientationDetector.enable();
		}
		else
		{
			LOG.error("_enableOrientationDetector,  Cannot detect orientation");
		}
	}
	private void _disableOrientationDetector() 
	{
		mMyOrientationDetector.disable();
	}

}
