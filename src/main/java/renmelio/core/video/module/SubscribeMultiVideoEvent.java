/*
 * Streams are matched by uid and channel id in both lists. A subscribe-list entry's subscribe flag
 * records whether it is currently subscribed on the conference, and the surface callbacks flip
 * that flag by subscribing or unsubscribing. The play window calls only update the surface map
 * keyed by uid and channel and never subscribe. unInitModule unsubscribes what is still flagged
 * and clears everything; destroyRes also drops the conference manager.
 */
package renmelio.core.video.module;

import android.view.Surface;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.video.MultiVideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the streams that can be subscribed (announced by the conference), the streams the UI
 * plays, and the surface each playing stream renders to, and subscribes or unsubscribes streams
 * on the conference.
 */
public class SubscribeMultiVideoEvent {

	/**
	 * Null after destroyRes; subscribeVideo and unSubscribeVideo dereference it.
	 */
	private TBConfMgr mTbConfMgr = null;
	/**
	 * Streams the conference announced, unique by uid and channel; entries are created here with
	 * the subscribe flag false.
	 */
	private List<MultiVideoInfo> mlistCanSubscribe = new ArrayList<MultiVideoInfo>();
	/**
	 * Streams the UI wants to play; callers supply the entries and duplicates are not checked, so
	 * lookups return the first match.
	 */
	private List<MultiVideoInfo> mlistSubscribe = new ArrayList<MultiVideoInfo>();
	/**
	 * 正在播放的视频的显示窗口, key为 uid_channelId
	 */
	private Map<String, Surface> mmapPlayWindow = new HashMap<String, Surface>();

	private Logger LOG = LoggerFactory.getLogger(SubscribeMultiVideoEvent.class);

	public SubscribeMultiVideoEvent(TBConfMgr tbConfMgr) {
		mTbConfMgr = tbConfMgr;
	}

	/**
	 * Unsubscribes every stream still subscribed and forgets all lists.
	 */
	public void unInitModule() {
		// Only flagged entries are unsubscribed, so a stream whose surface was already destroyed
		// is not unsubscribed twice.
		for (MultiVideoInfo info : mlistSubscribe) {
			if (info.isSubscribe()) {
				unSubscribeVideo(info.getUid(), info.getChannelId(), info.getDevType());
				info.setSubscribe(false);
			}
		}
		mlistSubscribe.clear();
		mlistCanSubscribe.clear();
		mmapPlayWindow.clear();
	}

	public void destroyRes() {
		unInitModule();
		mTbConfMgr = null;
	}

	/*can subscribe*/
	public void addCanSubscibeVideo(short uid, int nChannelId, int videoType, byte devType) {
		// Adding the same uid and channel twice keeps the first entry, including its devType;
		// videoType is ignored.
		if (!findCanSubScribeVideo(uid, nChannelId)) {
			mlistCanSubscribe.add(new MultiVideoInfo(uid, nChannelId, devType, false));
		}
	}

	public void removeCanSubscibeVideo(short uid, int nChannelId, int videoType, byte devType) {
		// Removal goes by uid and channel; an unknown pair does nothing, and videoType and devType
		// are ignored.
		MultiVideoInfo info = getCanSubScribeVideoInfo(uid, nChannelId);
		if (info != null) {
			mlistCanSubscribe.remove(info);
		}
	}

	public boolean findCanSubScribeVideo(short uid, int nChannelId) {
		return getCanSubScribeVideoInfo(uid, nChannelId) != null;
	}

	public MultiVideoInfo getCanSubScribeVideoInfo(short uid, int nChannelId) {
		return _find(mlistCanSubscribe, uid, nChannelId);
	}

	/*subscribe*/
	public void addSubscibeVideo(MultiVideoInfo info) {
		// No duplicate check: adding the same info twice stores it twice, and each
		// removeSubscibeVideo call removes at most one occurrence.
		mlistSubscribe.add(info);
	}

	public void removeSubscibeVideo(MultiVideoInfo info) {
		mlistSubscribe.remove(info);
	}

	public MultiVideoInfo findSubscribeVideo(short uid, int nChannelId) {
		return _find(mlistSubscribe, uid, nChannelId);
	}

	public void subscribeVideo(short uid, int nChannelId, byte devType) {
		LOG.debug("subscribeVideo,uid=" + uid + ",channel=" + nChannelId);
		mTbConfMgr.MediaMobileSubscribeUserVideo(uid, nChannelId, devType);
	}

	public void unSubscribeVideo(short uid, int nChannelId, byte devType) {
		LOG.debug("unSubscribeVideo,uid=" + uid + ",channel=" + nChannelId);
		// devType is passed when subscribing but not here; unsubscribe takes only uid and channel.
		mTbConfMgr.MediaMobileUnSubscribeUserVideo(uid, nChannelId);
	}

	/*surface*/
	/**
	 * A stream that playVideo added before its surface existed is subscribed now.
	 */
	public void OnSurfaceViewCreated(Surface surface, short uid, int nChannelId, int videoType) {
		// The surface argument is not stored here; startPlayMultyVideo fills the map.
		MultiVideoInfo info = findSubscribeVideo(uid, nChannelId);
		// A stream missing from the subscribe list, or already flagged, is left alone, so repeated
		// surface creation subscribes only once.
		if (info != null && !info.isSubscribe()) {
			info.setSubscribe(true);
			subscribeVideo(uid, nChannelId, info.getDevType());
		}
	}

	/**
	 * Without a surface nothing can be shown, so the stream is unsubscribed but stays in the list;
	 * a new surface subscribes it again.
	 */
	public void OnSurfaceViewDestroyed(short uid, int nChannelId, int videoType) {
		// The map entry is removed first, even for a stream not in the subscribe list.
		mmapPlayWindow.remove(_key(uid, nChannelId));
		MultiVideoInfo info = findSubscribeVideo(uid, nChannelId);
		if (info != null && info.isSubscribe()) {
			unSubscribeVideo(uid, nChannelId, info.getDevType());
			info.setSubscribe(false);
		}
	}

	/*play window*/
	public void startPlayMultyVideo(Surface surface, short uid, int nChannelId, int videoType, int scaleType) {
		LOG.debug("startPlayMultyVideo,uid=" + uid + ",channel=" + nChannelId + ",scale=" + scaleType);
		// Only records the surface, replacing any stored for this uid and channel, the same as
		// updateMultyVideoWindow; subscription is not touched.
		mmapPlayWindow.put(_key(uid, nChannelId), surface);
	}

	public void updateMultyVideoWindow(Surface surface, short uid, int nChannelId, int videoType, int scaleType) {
		LOG.debug("updateMultyVideoWindow,uid=" + uid + ",channel=" + nChannelId + ",scale=" + scaleType);
		mmapPlayWindow.put(_key(uid, nChannelId), surface);
	}

	public void stopPlayMultyVideo(Surface surface, short uid, int nChannelId, int videoType, int scaleType) {
		LOG.debug("stopPlayMultyVideo,uid=" + uid + ",channel=" + nChannelId);
		// Subscription is unchanged; only the surface mapping goes.
		mmapPlayWindow.remove(_key(uid, nChannelId));
	}

	/**
	 * Linear scan by uid and channel; returns null when nothing matches, including on an empty
	 * list.
	 */
	private MultiVideoInfo _find(List<MultiVideoInfo> list, short uid, int nChannelId) {
		Iterator<MultiVideoInfo> iter = list.iterator();
		while (iter.hasNext()) {
			MultiVideoInfo info = iter.next();
			if (info.getUid() == uid && info.getChannelId() == nChannelId) {
				return info;
			}
		}
		return null;
	}

	private String _key(short uid, int nChannelId) {
		// For example uid 7 and channel 2 give "7_2"; a negative uid keeps its minus sign, as in
		// "-3_2".
		return uid + "_" + nChannelId;
	}
}
