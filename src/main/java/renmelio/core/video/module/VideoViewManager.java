/*
 * Keeps one local camera view and a list of remote video views, each remote view identified by
 * user id and channel id, and attaches them full-size to ViewGroups the caller passes in. Bind
 * methods return 0 on success or 2 when the view is already attached. Unbind methods return 0 or 4
 * when nothing is attached. A remote view gets its bound flag and both listeners on bind, and
 * loses them in _detach on unbind. unInitModule detaches everything; destroyRes also drops the
 * local view, its sink and the context, ending the manager's use.
 */
package renmelio.core.video.module;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import renmelio.core.video.view.LocalVideoView;
import renmelio.core.video.view.MultyVideoView;

/**
 * Creates the local and remote video views and adds them to, or removes them from, the parent
 * views the UI hands in.
 */
public class VideoViewManager {

	/**
	 * Passed to the constructor of every view this manager creates; set to null by destroyRes.
	 */
	private Context mContext = null;
	/**
	 * Kept after unbinding, so the camera can still be closed through it.
	 */
	private LocalVideoView mLocalVideoView = null;
	/**
	 * Remote views in bind order, at most one per (uid, channel) pair, because bindMultyVideoView
	 * refuses a pair that is already present.
	 */
	private List<MultyVideoView> mlistMultyVideoView = new ArrayList<MultyVideoView>();

	public VideoViewManager(Context context) {
		mContext = context;
	}

	/**
	 * Removes every view from its parent and forgets the remote views.
	 */
	public void unInitModule() {
		unbindLocalVideoView();
		// Entries are removed through the iterator because removing through the list inside a
		// for-each loop would throw ConcurrentModificationException.
		Iterator<MultyVideoView> iter = mlistMultyVideoView.iterator();
		while (iter.hasNext()) {
			_detach(iter.next());
			iter.remove();
		}
	}

	public void destroyRes() {
		unInitModule();
		if (mLocalVideoView != null) {
			// Clearing the sink first means later camera events reach the view's forwarders, which
			// find no sink and do nothing.
			mLocalVideoView.setVideoPreviewSink(null);
			mLocalVideoView = null;
		}
		mContext = null;
	}

	/**
	 * @return 0 成功, 2 本地视频已绑定
	 */
	public int bindLocalVideoView(ViewGroup viewGroup, LocalVideoView.IVideoPreviewSink sink) {
		// The local view is created once and reused. If it exists without a parent, it is
		// re-attached with the new sink. If it still has a parent, the call returns 2 and the old
		// sink stays.
		if (mLocalVideoView == null) {
			mLocalVideoView = new LocalVideoView(mContext);
		} else if (mLocalVideoView.getParent() != null) {
			return 2;
		}
		mLocalVideoView.setVideoPreviewSink(sink);
		// The parent check above matters because addView throws when the child already has a
		// parent.
		viewGroup.addView(mLocalVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return 0;
	}

	/**
	 * @return 0 成功, 4 本地视频未绑定
	 */
	public int unbindLocalVideoView() {
		// Returns 4 both when the view was never created and when it is already detached.
		if (mLocalVideoView == null || mLocalVideoView.getParent() == null) {
			return 4;
		}
		((ViewGroup) mLocalVideoView.getParent()).removeView(mLocalVideoView);
		return 0;
	}

	public LocalVideoView getlocalVideoView() {
		return mLocalVideoView;
	}

	/**
	 * @return 0 成功, 2 该用户通道已绑定
	 */
	public int bindMultyVideoView(short uid, int nChannelId, ViewGroup viewGroup,
			MultyVideoView.IMultyVideoSurfaceViewListener surfaceListener,
			MultyVideoView.IMultyVideoPlayListener playListener) {
		if (findMultyVideoViewByUidAndChannelId(uid, nChannelId) != null) {
			return 2;
		}
		MultyVideoView view = new MultyVideoView(mContext, uid, nChannelId);
		// Data type 1 is what every callback of this view reports as its video type.
		view.setDataType(1);
		view.setIsBind(true);
		view.setMultyVideoSurfaceViewListener(surfaceListener);
		view.setMultyVideoPlayListener(playListener);
		viewGroup.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The view is listed only after addView succeeds, so a failed add leaves the list
		// unchanged.
		mlistMultyVideoView.add(view);
		return 0;
	}

	/**
	 * @return 0 成功, 4 找不到绑定过的view
	 */
	public int unbindMultyVideoView(short uid, int nChannelId) {
		MultyVideoView view = findMultyVideoViewByUidAndChannelId(uid, nChannelId);
		if (view == null) {
			return 4;
		}
		_detach(view);
		// Removes the instance found above, after _detach has already taken it off screen.
		mlistMultyVideoView.remove(view);
		return 0;
	}

	/**
	 * The first remote view of the user, on any channel.
	 */
	public MultyVideoView findVideoByUid(short uid) {
		// With several channels for one uid, the one bound earliest wins.
		for (MultyVideoView view : mlistMultyVideoView) {
			if (view.getUid() == uid) {
				return view;
			}
		}
		return null;
	}

	public MultyVideoView findMultyVideoViewByUidAndChannelId(short uid, int nChannelId) {
		for (MultyVideoView view : mlistMultyVideoView) {
			if (view.getUid() == uid && view.getChannelId() == nChannelId) {
				return view;
			}
		}
		return null;
	}

	/**
	 * The flag and both listeners are cleared before the view leaves its parent. Any surface
	 * callback fired by the removal therefore reaches no listener.
	 */
	private void _detach(MultyVideoView view) {
		view.setIsBind(false);
		view.setMultyVideoPlayListener(null);
		view.setMultyVideoSurfaceViewListener(null);
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
