/*
 * Shows one remote user's video channel on a SurfaceView. It combines two separate states into
 * listener calls: whether playback is requested (mbPlaying) and whether the surface exists
 * (mbSurfaceCreate). The start call reaches the play listener once both are true, from whichever
 * of startPlay or surfaceCreated comes last. Size and scale changes are reported as render-window
 * updates while playing on a live surface. The surface listener hears every creation and
 * destruction regardless of playback, and stop is reported whenever playback ends.
 */
package renmelio.core.video.view;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 ***************************************************************************************
 * @brief 远程视频视图:一个用户的一个视频通道,Surface和播放状态的变化通知监听者
 ***************************************************************************************
 */
public class MultyVideoView extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * 播放回调
	 */
	public interface IMultyVideoPlayListener
	{
		void IMultyVideoPlayListener_OnMediaStartPlayVideo(Surface inSurface, int videotype, short uid, int nChannelId, int scalType);
		void IMultyVideoPlayListener_OnMediaUpdateRenderWindow(Surface outSurface, int videotype, short uid, int nChannelId, int scalType);
		void IMultyVideoPlayListener_OnMediaStopPlayVideo(int videoType, short uid, int nChannelId, int scalType);
	}

	/**
	 * Surface回调
	 */
	public interface IMultyVideoSurfaceViewListener
	{
		void MultyVideoSurfaceView_OnSurfaceViewCreated(Surface surface, int videoType, short uid, int nChannelId);
		void MultyVideoSurfaceView_OnSurfaceViewDestroyed(int videoType, short uid, int nChannelId);
	}

	/**
	 * uid and channel are the key VideoViewManager searches by; setChannelId can change the
	 * channel after binding.
	 */
	private short mUid;
	private int mChannelId;
	/**
	 * Sent as the video type in every callback; it stays 0 until setDataType is called.
	 */
	private int mDataType = 0;
	private int mScaleType = 0;
	/**
	 * Only stored and read here; nothing in this class acts on it.
	 */
	private boolean mbBind = false;
	private boolean mbPlaying = false;
	private boolean mbSurfaceCreate = false;
	private IMultyVideoPlayListener mPlayListener = null;
	private IMultyVideoSurfaceViewListener mSurfaceViewListener = null;

	public MultyVideoView(Context context, short uid, int nChannelId)
	{
		super(context);
		mUid = uid;
		mChannelId = nChannelId;
		// Registers this view for its own surface lifecycle, which drives the surface* methods
		// below.
		getHolder().addCallback(this);
	}

	public short getUid()
	{
		return mUid;
	}

	public int getChannelId()
	{
		return mChannelId;
	}

	public void setChannelId(int nChannelId)
	{
		mChannelId = nChannelId;
	}

	public void setDataType(int dataType)
	{
		mDataType = dataType;
	}

	public boolean isBind()
	{
		return mbBind;
	}

	public void setIsBind(boolean bBind)
	{
		mbBind = bBind;
	}

	public boolean isPlaying()
	{
		return mbPlaying;
	}

	public boolean isSurfaceCreate()
	{
		return mbSurfaceCreate;
	}

	public void setMultyVideoPlayListener(IMultyVideoPlayListener listener)
	{
		mPlayListener = listener;
	}

	public void setMultyVideoSurfaceViewListener(IMultyVideoSurfaceViewListener listener)
	{
		mSurfaceViewListener = listener;
	}

	/**
	 * A new scale type reaches the listener at once while the stream plays on a live surface.
	 */
	public void setmScaleType(int scaleType)
	{
		mScaleType = scaleType;
		// Otherwise the value is only stored, and goes out with the next start or update call.
		if (mbPlaying && mbSurfaceCreate && null != mPlayListener)
		{
			mPlayListener.IMultyVideoPlayListener_OnMediaUpdateRenderWindow(getHolder().getSurface(), mDataType, mUid, mChannelId, mScaleType);
		}
	}

	/**
	 * Playback reaches the listener now if the surface exists, otherwise when it is created.
	 */
	public void startPlay()
	{
		// A repeated startPlay does nothing, so the listener hears at most one start per play
		// request. For example, startPlay before the surface exists sets the flag only, and
		// surfaceCreated later sends the start.
		if (mbPlaying)
		{
			return;
		}
		mbPlaying = true;
		if (mbSurfaceCreate && null != mPlayListener)
		{
			mPlayListener.IMultyVideoPlayListener_OnMediaStartPlayVideo(getHolder().getSurface(), mDataType, mUid, mChannelId, mScaleType);
		}
	}

	public void stopPlay()
	{
		if (!mbPlaying)
		{
			return;
		}
		// Stop is sent even if the surface never existed, so the listener can get a stop with no
		// start before it.
		mbPlaying = false;
		if (null != mPlayListener)
		{
			mPlayListener.IMultyVideoPlayListener_OnMediaStopPlayVideo(mDataType, mUid, mChannelId, mScaleType);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// The flag is set first, then the surface listener is called, then the play listener.
		mbSurfaceCreate = true;
		if (null != mSurfaceViewListener)
		{
			mSurfaceViewListener.MultyVideoSurfaceView_OnSurfaceViewCreated(holder.getSurface(), mDataType, mUid, mChannelId);
		}
		// Covers a startPlay that arrived before the surface existed, and also a surface
		// re-created while still playing.
		if (mbPlaying && null != mPlayListener)
		{
			mPlayListener.IMultyVideoPlayListener_OnMediaStartPlayVideo(holder.getSurface(), mDataType, mUid, mChannelId, mScaleType);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// Reaches the listener only while playing; a size change before startPlay is not reported.
		if (mbPlaying && null != mPlayListener)
		{
			mPlayListener.IMultyVideoPlayListener_OnMediaUpdateRenderWindow(holder.getSurface(), mDataType, mUid, mChannelId, mScaleType);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// mbPlaying is left as it is, so a surface re-created later sends start again with the new
		// Surface. The play listener is not told of the destruction.
		mbSurfaceCreate = false;
		if (null != mSurfaceViewListener)
		{
			mSurfaceViewListener.MultyVideoSurfaceView_OnSurfaceViewDestroyed(mDataType, mUid, mChannelId);
		}
	}
}
