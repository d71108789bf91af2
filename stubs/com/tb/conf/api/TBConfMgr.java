// Stand-in for the native conference engine's Java face (the engine's native library can't be had
// here). It keeps the state an attendee sees in memory and answers the way the engine does: later,
// on the main thread, through TBConfModuleSink to the listeners set on it. The conference server is
// a table in this process: the managers registered to the same meetingId (from the join command
// line) are one room and hear of each other's joining, leaving, audio and video; the room keeps its
// annotation data (documents, pages, strokes, background pictures, the conference's sync info) for
// all members and tells each of them of every change. Plain and small: there is no media; video
// frames and encode settings are dropped.
package com.tb.conf.api;

import android.os.Handler;
import android.os.Looper;

import com.tb.conf.api.listener.ITBAntDocListener;
import com.tb.conf.api.listener.ITBAntModuleListener;
import com.tb.conf.api.listener.ITBAntStrokeListener;
import com.tb.conf.api.listener.ITBAntVideoListener;
import com.tb.conf.api.listener.ITBAudioModuleListener;
import com.tb.conf.api.listener.ITBConfModuleListener;
import com.tb.conf.api.listener.ITBUserListModuleListener;
import com.tb.conf.api.listener.ITBVideoModuleListener;
import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.RosterVideoStatusEx;
import com.tb.conf.api.struct.TBGlobalOption;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;
import com.tb.conf.api.struct.ant.CAntDocInfo;
import com.tb.conf.api.struct.ant.CAntPageInfo;
import com.tb.conf.api.struct.ant.CAntThumbnail;
import com.tb.conf.api.struct.ant.CAntWBBgPicInfo;
import com.tb.conf.api.struct.ant.CPointTrack;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;
import com.tb.conf.api.struct.video.ScreenProperty;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TBConfMgr {
	// module types
	private static final int MODULE_WB = 2;
	private static final int MODULE_SCREEN = 3;
	private static final int MODULE_DOC = 4;
	// the single whiteboard document
	private static final int WB_DOC_ID = 1;
	// the engine's answer to AntIsSuperSharingDocsAmount once MAX_SHARE_DOCS are shared
	private static final int SHARE_DOCS_FULL = 7;
	private static final int MAX_SHARE_DOCS = 5;
	// port the own audio is recorded to
	private static final int RECORD_PORT = 9000;
	// self status bits: hand up, mic, camera, audio open, speaker
	private static final int STATUS_HANDUP = 0x04;
	private static final int STATUS_MIC = 0x10;
	private static final int STATUS_CAMERA = 0x20;
	private static final int STATUS_AUDIO_OPEN = 0x100;
	private static final int STATUS_SPEAKER = 0x80000;
	// video channel status bit: open
	private static final int VIDEO_OPEN = 0x400;
	// left reason of a closed meeting
	private static final int LEFT_MEETING_CLOSED = 40024;

	// the rooms of the conference server: meetingId -> the managers registered to it, in join order
	private static final HashMap<String, ArrayList<TBConfMgr>> sRooms = new HashMap<String, ArrayList<TBConfMgr>>();

	private final Handler mhandler = new Handler(Looper.getMainLooper());
	private final TBConfModuleSink mSink = new TBConfModuleSink();

	private CTBUserEx mSelf = new CTBUserEx();
	private TBGlobalOption mGlobalOption = new TBGlobalOption();
	private int mnConfHandle = 0;
	private int mnHandleCount = 0;
	private boolean mbJoined = false;
	private short mnHostUid = -1;
	private short mnPresenterUid = -1;
	private boolean mbFollowConference = true;
	private String mszLogWsdl = "";
	private byte mbyVideoDevType = 0;
	// the devices the app enabled before its join: the mic, the video device's channel (0 none)
	private boolean mbMicDevice = false;
	private int mnVideoDevChannel = 0;
	private TBSyncInfo mMySyncInfo = new TBSyncInfo();
	private String mszMeetingId = "";
	private int mnTalkMode = 0;
	// own video channel -> number of attendees subscribed to it
	private HashMap<Integer, Integer> mmapSubscribers = new HashMap<Integer, Integer>();

	// 标注数据: a room's documents, pages, strokes and sync info, kept by the server for all members
	private static class AntPage {
		long handle;
		int module;
		int docId;
		int pageId;
		int width;
		int height;
		// step -> background picture (a shared picture has step 0, a shared screen one per frame)
		HashMap<Byte, String> bgPics = new HashMap<Byte, String>();
		ArrayList<CTBAntObjText> strokes = new ArrayList<CTBAntObjText>();
	}

	private static class AntDoc {
		int module;
		int docId;
		byte shareType;
		String name;
		int curPageId;
		ArrayList<AntPage> pages = new ArrayList<AntPage>();
	}

	private static class AntRoom {
		ArrayList<AntDoc> docs = new ArrayList<AntDoc>();
		long pageHandles = 0;
		int strokeIndex = 0;
		TBSyncInfo syncInfo = new TBSyncInfo();
	}

	// meetingId -> the annotation data of that room
	private static final HashMap<String, AntRoom> sAntRooms = new HashMap<String, AntRoom>();

	// what a member is told of an annotation change
	private interface AntEvent {
		void tell(TBConfModuleSink sink);
	}

	private int mnAntSeq = 0;

	public TBConfMgr() {
		mGlobalOption.permission = 1 | 2 | 4;
	}

	private void _post(Runnable r) {
		mhandler.post(r);
	}

	private static String _nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	// ---------------------------------------------------------------- listeners
	public void setOnConfSinkListener(ITBConfModuleListener listener) {
		mSink.setConfSink(listener);
	}

	public void setAudioSinkListener(ITBAudioModuleListener listener) {
		mSink.setAudioSink(listener);
	}

	public void setVideoSinkListener(ITBVideoModuleListener listener) {
		mSink.setVideoSink(listener);
	}

	public void setUserEventListener(ITBUserListModuleListener listener) {
		mSink.setUserEventSink(listener);
	}

	public void setAntSinkListener(ITBAntModuleListener listener) {
		mSink.setAntSink(listener);
	}

	public void setAntStrokeListener(ITBAntStrokeListener listener) {
		mSink.setAntStrokeSink(listener);
	}

	public void setAntDocListener(ITBAntDocListener listener) {
		mSink.setAntDocSink(listener);
	}

	public void setAntVideoListener(ITBAntVideoListener listener) {
		mSink.setAntVideoSink(listener);
	}

	// ---------------------------------------------------------------- conference
	public int ConfInit(String szLogDir) {
		return 0;
	}

	public void ConfMobileInit(boolean bTbrPlayer, int nLayoutType, boolean bAsVideoMeeting) {
	}

	public void ConfTerm() {
		mhandler.removeCallbacksAndMessages(null);
		_room().remove(this);
		_dropEmptyRoom();
		mnConfHandle = 0;
		mbJoined = false;
	}

	public void ConfHeartbeat() {
	}

	/**
	 * Returns the conference handle (> 0), or -1 without a command line. The command line is the
	 * web service's JSON array; the "meetingId" entry names the room, an entry with "logWsdl" gives
	 * the log report address.
	 */
	public int ConfJoin(short nType, String szCmdLine) {
		if (szCmdLine == null || szCmdLine.length() == 0) {
			return -1;
		}
		mszLogWsdl = "";
		try {
			JSONArray entries = new JSONArray(szCmdLine);
			for (int i = 0; i < entries.length(); i++) {
				JSONObject entry = entries.optJSONObject(i);
				if (entry != null && entry.has("logWsdl")) {
					mszLogWsdl = entry.optString("logWsdl");
				}
				if (entry != null && entry.has("meetingId")) {
					mszMeetingId = entry.optString("meetingId");
				}
			}
		} catch (JSONException e) {
			return -1;
		}
		mnConfHandle = ++mnHandleCount;
		return mnConfHandle;
	}

	public String ConfGetLogWsdl() {
		return mszLogWsdl;
	}

	/**
	 * Connects the joined handle to its room: the first attendee becomes host and presenter, every
	 * one gets mic, speaker and camera; then the record port, TbConfSink_OnMeetingJoined(0,false,
	 * port) and the own permission follow, then the attendees already there (with their open video
	 * and audio), and they hear of the new one. Last the own audio opens when the app enabled the
	 * mic device, and the own video on the video device's channel when it enabled one (not in talk
	 * mode voice only), as MediaReqAudio and MediaReqVideo open them.
	 */
	public void ConfRegister() {
		if (mnConfHandle <= 0) {
			return;
		}
		_post(new Runnable() {
			public void run() {
				if (mnConfHandle <= 0) {
					return;
				}
				ArrayList<TBConfMgr> room = _room();
				mbJoined = true;
				if (!room.isEmpty()) {
					mGlobalOption.permission = room.get(0).mGlobalOption.permission;
				}
				mSelf.status |= STATUS_MIC | STATUS_SPEAKER | STATUS_CAMERA;
				mSelf.permission = mGlobalOption.permission;
				mnHostUid = room.isEmpty() ? mSelf.uid : room.get(0).mnHostUid;
				mnPresenterUid = room.isEmpty() ? mSelf.uid : room.get(0).mnPresenterUid;
				mSink.TbConfSink_OnMeetingRecordAudioPort(RECORD_PORT);
				mSink.TbConfSink_OnMeetingJoined(0, false, RECORD_PORT);
				mSink.TbConfSink_OnMyPermissionChanged(0, mSelf.permission);
				for (TBConfMgr peer : room) {
					_tellJoined(peer, TBConfMgr.this);
					_tellJoined(TBConfMgr.this, peer);
				}
				room.add(TBConfMgr.this);
				if (mbMicDevice) {
					MediaReqAudio();
				}
				if (mnVideoDevChannel != 0) {
					MediaReqVideo(mnVideoDevChannel);
				}
			}
		});
	}

	private ArrayList<TBConfMgr> _room() {
		ArrayList<TBConfMgr> room = sRooms.get(mszMeetingId);
		if (room == null) {
			room = new ArrayList<TBConfMgr>();
			sRooms.put(mszMeetingId, room);
		}
		return room;
	}

	private ArrayList<TBConfMgr> _peers() {
		ArrayList<TBConfMgr> peers = new ArrayList<TBConfMgr>(_room());
		peers.remove(this);
		return peers;
	}

	// what an attendee is told of another one: a copy, as the engine hands out its own records
	private static CTBUserEx _copyUser(CTBUserEx user) {
		CTBUserEx copy = new CTBUserEx();
		copy.uid = user.uid;
		copy.name = user.name;
		copy.displayName = user.displayName;
		copy.szRegUsername = user.szRegUsername;
		copy.strHeadPortrait = user.strHeadPortrait;
		copy.status = user.status;
		copy.permission = user.permission;
		copy.wClientType = user.wClientType;
		for (RosterVideoStatusEx info : user.listVideoInfo) {
			copy.listVideoInfo.add(new RosterVideoStatusEx(info.channelId, info.status));
		}
		return copy;
	}

	// tells to that user joined, with the video channels and the audio user has open
	private static void _tellJoined(final TBConfMgr to, TBConfMgr user) {
		final CTBUserEx copy = _copyUser(user.mSelf);
		final byte byDevType = user.mbyVideoDevType;
		to._post(new Runnable() {
			public void run() {
				to.mSink.TbConfSink_OnUserJoined(copy);
				for (RosterVideoStatusEx info : copy.listVideoInfo) {
					if ((info.status & VIDEO_OPEN) != 0) {
						to.mSink.OnUserVideoEnabled(copy, byDevType, info.channelId);
					}
				}
				if ((copy.status & STATUS_AUDIO_OPEN) != 0) {
					to.mSink.TbConfMobileMediaEv_OnConfAudioStatusChanged(copy.uid, true);
				}
			}
		});
	}

	public void ConfRejoin() {
		if (mnConfHandle <= 0) {
			return;
		}
		_post(new Runnable() {
			public void run() {
				mbJoined = true;
				mSink.TbConfSink_OnMeetingJoined(0, true, RECORD_PORT);
			}
		});
	}

	/**
	 * Leaves the joined (or joining) conference: the others hear of it (their streams from this
	 * attendee end first). An own leave needs no answer; closing the conference ends it for every
	 * attendee, this one included, with TbConfSink_OnMeetingLeft(40024 meeting closed,false).
	 */
	public void ConfLeave(boolean bCloseConf) {
		if (mnConfHandle <= 0) {
			return;
		}
		final CTBUserEx user = _copyUser(mSelf);
		final byte byDevType = mbyVideoDevType;
		ArrayList<TBConfMgr> peers = _peers();
		_room().remove(this);
		mnConfHandle = 0;
		mbJoined = false;
		mnTalkMode = 0;
		mmapSubscribers.clear();
		mSelf.status &= ~(STATUS_AUDIO_OPEN | STATUS_HANDUP);
		mSelf.listVideoInfo.clear();
		for (final TBConfMgr peer : peers) {
			peer._post(new Runnable() {
				public void run() {
					for (RosterVideoStatusEx info : user.listVideoInfo) {
						if ((info.status & VIDEO_OPEN) != 0) {
							peer.mSink.OnUserVideoDisabled(user, byDevType, info.channelId, true);
						}
					}
					if ((user.status & STATUS_AUDIO_OPEN) != 0) {
						peer.mSink.TbConfMobileMediaEv_OnConfAudioStatusChanged(user.uid, false);
					}
					peer.mSink.TbConfSink_OnUserLeft(user, false);
				}
			});
		}
		if (bCloseConf) {
			_room().clear();
			peers.add(this);
			for (final TBConfMgr member : peers) {
				member._post(new Runnable() {
					public void run() {
						member.mSink.TbConfSink_OnMeetingLeft(LEFT_MEETING_CLOSED, false);
					}
				});
			}
		}
		_dropEmptyRoom();
	}

	public void ConfCleanData() {
		mMySyncInfo = new TBSyncInfo();
	}

	// the room's annotation data goes with its last member
	private void _dropEmptyRoom() {
		if (_room().isEmpty()) {
			sAntRooms.remove(mszMeetingId);
		}
	}

	public CTBUserEx ConfGetSelfUserInfo() {
		return mSelf;
	}

	public String ConfGetOwnName() {
		return mSelf.name;
	}

	public boolean ConfIsSelfHost() {
		return mbJoined && mnHostUid == mSelf.uid;
	}

	public boolean ConfIsSelfPresenter() {
		return mbJoined && mnPresenterUid == mSelf.uid;
	}

	public boolean ConfIsHostUid(short uid) {
		return mbJoined && mnHostUid == uid;
	}

	public boolean ConfIsPresenterUid(short uid) {
		return mbJoined && mnPresenterUid == uid;
	}

	// every attendee of the room hears of a new host or presenter
	public void ConfChangeHost(final short uid, boolean bHost) {
		final short uidOld = mnHostUid;
		ArrayList<TBConfMgr> members = _peers();
		members.add(this);
		for (final TBConfMgr member : members) {
			member.mnHostUid = uid;
			member._post(new Runnable() {
				public void run() {
					member.mSink.TbConfSink_OnRecvModifyHost(uidOld, uid);
				}
			});
		}
	}

	public void ConfSetPresenter(final short uid) {
		final short uidOld = mnPresenterUid;
		ArrayList<TBConfMgr> members = _peers();
		members.add(this);
		for (final TBConfMgr member : members) {
			member.mnPresenterUid = uid;
			member._post(new Runnable() {
				public void run() {
					member.mSink.TbConfSink_OnRecvModifyPresenter(uidOld, uid);
				}
			});
		}
	}

	public void ConfHandsUp() {
		_setMyStatus(mSelf.status | STATUS_HANDUP);
	}

	public void ConfHandsDown() {
		_setMyStatus(mSelf.status & ~STATUS_HANDUP);
	}

	private void _setMyStatus(final int nNewStatus) {
		final int nOldStatus = mSelf.status;
		if (nOldStatus == nNewStatus) {
			return;
		}
		_post(new Runnable() {
			public void run() {
				mSelf.status = nNewStatus;
				mSink.TbConfSink_OnMyStatusChanged(nOldStatus, nNewStatus, 0);
			}
		});
	}

	public TBGlobalOption ConfGetGlobalOption() {
		return mGlobalOption;
	}

	// nRemove bits are taken from, nAdd bits given to every attendee's permission, in the whole room
	public void ConfSendModifyGlobalPermission(int nRemove, int nAdd, boolean bAll) {
		ArrayList<TBConfMgr> members = _peers();
		members.add(this);
		for (TBConfMgr member : members) {
			member.mGlobalOption.permission = (member.mGlobalOption.permission & ~nRemove) | nAdd;
		}
	}

	// the same for the presenter's permission; here the presenter is always self
	public void ConfSendModifyGlobalPresenterPermission(int nRemove, int nAdd) {
		if (!ConfIsSelfPresenter()) {
			return;
		}
		final int nOld = mSelf.permission;
		final int nNew = (nOld & ~nRemove) | nAdd;
		_post(new Runnable() {
			public void run() {
				mSelf.permission = nNew;
				mSink.TbConfSink_OnMyPermissionChanged(nOld, nNew);
			}
		});
	}

	// there is no peer to send to
	public void ConfSendMsgToPeer(int dwMsg, short uidReceiver) {
	}

	public void ConfSendMsgToPeer(int dwMsg, short uidReceiver, int dwParam1, int dwParam2, int dwParam3) {
	}

	public void ConfSendModifyMtgStatus(int nStatus) {
	}

	public void ConfSendVideoSynchr(ScreenProperty synchr, ScreenProperty mosaic) {
	}

	public void ConfSetPhoneStatus(boolean bBusy) {
	}

	public void ConfCallCDNGateway() {
	}

	public void ConfCallCDNGatewayClose() {
	}

	public void ConfMobileSetVideoSplitMode(int nScreenMode) {
	}

	public boolean ConfGetFollowConference() {
		return mbFollowConference;
	}

	public void ConfSetFollowConference(boolean bFollow) {
		mbFollowConference = bFollow;
	}

	// whether the conference's display is synchronised (follows the presenter)
	public boolean ConfGetConfSynchr() {
		return mbFollowConference;
	}

	public boolean ConfGetSynchr() {
		return mbFollowConference;
	}

	public TBSyncInfo ConfGetSyncInfo() {
		return _copySyncInfo(_ant().syncInfo);
	}

	/**
	 * Sets the conference's sync info: every member that follows the conference shows it and hears
	 * of it as TbConfSink_OnSyncInfoChanged.
	 */
	public void ConfSetSyncInfo(TBSyncInfo syncInfo) {
		_ant().syncInfo = _copySyncInfo(syncInfo);
		for (TBConfMgr member : _members()) {
			if (member.mbFollowConference) {
				member._show(syncInfo);
			}
		}
	}

	// upload success in percent; nothing is lost here
	public int ConfGetUpRate() {
		return 100;
	}

	private static TBSyncInfo _copySyncInfo(TBSyncInfo info) {
		TBSyncInfo copy = new TBSyncInfo();
		copy.nModuleType = info.nModuleType;
		copy.nDocId = info.nDocId;
		copy.nPageId = info.nPageId;
		copy.byteStepId = info.byteStepId;
		copy.dRotate = info.dRotate;
		copy.showRegion.set(info.showRegion);
		return copy;
	}

	// ---------------------------------------------------------------- media
	// an enabled mic opens the own audio at the join (ConfRegister)
	public void MediaSetMicDevice(boolean bEnable) {
		mbMicDevice = bEnable;
	}

	public void MediaSetSpeakerDevice(boolean bEnable) {
	}

	// an enabled video device opens the own video on its channel at the join (ConfRegister)
	public int MediaSetVideoDevice(boolean bEnable, int nChannel, byte byDevType) {
		mbyVideoDevType = byDevType;
		mnVideoDevChannel = bEnable ? nChannel : 0;
		return 0;
	}

	/**
	 * Talk mode 1 is voice only: the own video closes and is not sent again while it lasts.
	 */
	public void MediaSetTalkMode(int nTalkMode) {
		mnTalkMode = nTalkMode;
		if (nTalkMode == 1) {
			for (RosterVideoStatusEx info : new ArrayList<RosterVideoStatusEx>(mSelf.listVideoInfo)) {
				MediaStopVideo(info.channelId);
			}
		}
	}

	public void MediaSetAppBackground(boolean bBackground) {
	}

	public void MediaSetAudioDeviceFault(boolean bFault) {
	}

	public void MediaSetVideoDeviceFault(boolean bFault, int nChannel) {
	}

	public boolean MediaIsAudioEnable() {
		return (mSelf.status & STATUS_AUDIO_OPEN) != 0;
	}

	/**
	 * Opens the own audio once joined: the status change and OnMyAudioEnabled follow.
	 */
	public void MediaReqAudio() {
		if (!mbJoined || MediaIsAudioEnable()) {
			return;
		}
		final int nOld = mSelf.status;
		mSelf.status |= STATUS_AUDIO_OPEN;
		final int nNew = mSelf.status;
		_post(new Runnable() {
			public void run() {
				mSink.TbConfSink_OnMyStatusChanged(nOld, nNew, 0);
				mSink.OnMyAudioEnabled();
			}
		});
		_tellAudio(true);
	}

	private void _tellAudio(final boolean bEnabled) {
		final short uid = mSelf.uid;
		for (final TBConfMgr peer : _peers()) {
			peer._post(new Runnable() {
				public void run() {
					peer.mSink.TbConfMobileMediaEv_OnConfAudioStatusChanged(uid, bEnabled);
				}
			});
		}
	}

	public void MediaStopAudio() {
		if (!MediaIsAudioEnable()) {
			return;
		}
		final int nOld = mSelf.status;
		mSelf.status &= ~STATUS_AUDIO_OPEN;
		final int nNew = mSelf.status;
		_post(new Runnable() {
			public void run() {
				mSink.TbConfSink_OnMyStatusChanged(nOld, nNew, 0);
				mSink.OnMyAudioDisabled();
			}
		});
		_tellAudio(false);
	}

	/**
	 * Opens the own video on the channel once joined: OnMyVideoStatusChanged and OnMyVideoEnabled
	 * follow.
	 */
	public void MediaReqVideo(final int nChannel) {
		if (!mbJoined || mnTalkMode == 1) {
			return;
		}
		RosterVideoStatusEx info = mSelf.GetVideoInfoByChannelId(nChannel);
		if (info == null) {
			info = new RosterVideoStatusEx(nChannel, 0);
			mSelf.listVideoInfo.add(info);
		}
		if ((info.status & VIDEO_OPEN) != 0) {
			return;
		}
		final int nOld = info.status;
		info.status |= VIDEO_OPEN;
		final int nNew = info.status;
		final byte byDevType = mbyVideoDevType;
		_post(new Runnable() {
			public void run() {
				mSink.OnMyVideoStatusChanged(byDevType, nChannel, nOld, nNew);
				mSink.OnMyVideoEnabled(byDevType, nChannel);
			}
		});
		_tellVideo(nChannel, true);
	}

	private void _tellVideo(final int nChannel, final boolean bEnabled) {
		final CTBUserEx user = _copyUser(mSelf);
		final byte byDevType = mbyVideoDevType;
		for (final TBConfMgr peer : _peers()) {
			peer._post(new Runnable() {
				public void run() {
					if (bEnabled) {
						peer.mSink.OnUserVideoEnabled(user, byDevType, nChannel);
					} else {
						peer.mSink.OnUserVideoDisabled(user, byDevType, nChannel, false);
					}
				}
			});
		}
	}

	public void MediaStopVideo(final int nChannel) {
		final RosterVideoStatusEx info = mSelf.GetVideoInfoByChannelId(nChannel);
		if (info == null || (info.status & VIDEO_OPEN) == 0) {
			return;
		}
		final int nOld = info.status;
		info.status &= ~VIDEO_OPEN;
		final int nNew = info.status;
		final byte byDevType = mbyVideoDevType;
		_post(new Runnable() {
			public void run() {
				mSink.OnMyVideoStatusChanged(byDevType, nChannel, nOld, nNew);
				mSink.OnMyVideoDisabled(byDevType, nChannel);
			}
		});
		_tellVideo(nChannel, false);
	}

	public void MediaStopAllVideoByNetworkUnstable() {
	}

	/**
	 * Subscribes the attendee's open video channel: the result follows (0, or 1 when there is no
	 * such stream), and the attendee is told to send once its first subscriber comes.
	 */
	public void MediaMobileSubscribeUserVideo(final short uid, final int nChannelId, final byte byDevType) {
		final TBConfMgr owner = _videoOwner(uid, nChannelId);
		_post(new Runnable() {
			public void run() {
				mSink.TbConfMobileMediaEv_OnRecvSubVideoResult(uid, nChannelId, byDevType, owner == null ? 1 : 0);
			}
		});
		if (owner != null) {
			owner._countSubscriber(nChannelId, 1);
		}
	}

	// the attendee stops sending once its last subscriber goes
	public void MediaMobileUnSubscribeUserVideo(short uid, int nChannelId) {
		TBConfMgr owner = _videoOwner(uid, nChannelId);
		if (owner != null) {
			owner._countSubscriber(nChannelId, -1);
		}
	}

	private TBConfMgr _videoOwner(short uid, int nChannelId) {
		for (TBConfMgr peer : _peers()) {
			RosterVideoStatusEx info = peer.mSelf.GetVideoInfoByChannelId(nChannelId);
			if (peer.mSelf.uid == uid && info != null && (info.status & VIDEO_OPEN) != 0) {
				return peer;
			}
		}
		return null;
	}

	private void _countSubscriber(final int nChannel, int nDelta) {
		Integer count = mmapSubscribers.get(nChannel);
		int nOld = count == null ? 0 : count;
		int nNew = Math.max(0, nOld + nDelta);
		mmapSubscribers.put(nChannel, nNew);
		if ((nOld == 0) != (nNew == 0)) {
			final boolean bSend = nNew > 0;
			_post(new Runnable() {
				public void run() {
					mSink.TbConfMobileMediaEv_OnVideoSend(mSelf.uid, nChannel, bSend);
				}
			});
		}
	}

	public void MediaUpdateEncodeParam(int nChannel, int nWidth, int nHeight, int nFPS, int nBitRate,
			int nStreamType, int nCodecType, int nSpinDegree) {
	}

	public void tbconfSetVideoEncodeInitConfig(int nBitrate, int nWidth, int nHeight) {
	}

	public void tbconfSetVideoEncodeMaxConfig(int nBitrate, int nWidth, int nHeight) {
	}

	public void tbconfSetAutoAdjustBirateLevel(int nLevel) {
	}

	// ---------------------------------------------------------------- annotation
	public void AntInit(boolean bTbrPlayer, int hConf, short uid, String szNickName) {
		mMySyncInfo = new TBSyncInfo();
	}

	public void AntTerm() {
		mMySyncInfo = new TBSyncInfo();
	}

	public void AntSetLocalTempDirPath(String szPath) {
	}

	public TBSyncInfo AntGetMySyncInfo() {
		return _copySyncInfo(mMySyncInfo);
	}

	public void AntSetSyncInfo(TBSyncInfo syncInfo) {
		mMySyncInfo = _copySyncInfo(syncInfo);
	}

	private AntRoom _ant() {
		AntRoom room = sAntRooms.get(mszMeetingId);
		if (room == null) {
			room = new AntRoom();
			sAntRooms.put(mszMeetingId, room);
		}
		return room;
	}

	private ArrayList<TBConfMgr> _members() {
		ArrayList<TBConfMgr> members = _peers();
		members.add(this);
		return members;
	}

	// every member of the room hears of the change, later and on the main thread
	private void _tellMembers(final AntEvent event) {
		for (final TBConfMgr member : _members()) {
			member._post(new Runnable() {
				public void run() {
					event.tell(member.mSink);
				}
			});
		}
	}

	private AntDoc _findDoc(int module, int docId) {
		for (AntDoc doc : _ant().docs) {
			if (doc.module == module && doc.docId == docId) {
				return doc;
			}
		}
		return null;
	}

	private AntPage _findPage(int module, int docId, int pageId) {
		AntDoc doc = _findDoc(module, docId);
		if (doc != null) {
			for (AntPage page : doc.pages) {
				if (page.pageId == pageId) {
					return page;
				}
			}
		}
		return null;
	}

	private AntPage _findPage(long handle) {
		for (AntDoc doc : _ant().docs) {
			for (AntPage page : doc.pages) {
				if (page.handle == handle) {
					return page;
				}
			}
		}
		return null;
	}

	private AntDoc _addDoc(int module, int docId, String name) {
		final AntDoc doc = new AntDoc();
		doc.module = module;
		doc.docId = docId;
		doc.name = name;
		_ant().docs.add(doc);
		_tellMembers(new AntEvent() {
			public void tell(TBConfModuleSink sink) {
				sink.TbAntSink_OnAntDocAdd(doc.module, doc.docId);
			}
		});
		return doc;
	}

	private AntPage _addPage(AntDoc doc, int pageId) {
		final AntPage page = new AntPage();
		page.handle = ++_ant().pageHandles;
		page.module = doc.module;
		page.docId = doc.docId;
		page.pageId = pageId;
		doc.pages.add(page);
		_tellMembers(new AntEvent() {
			public void tell(TBConfModuleSink sink) {
				sink.TbAntSink_OnAntPageAdd(page.module, page.docId, page.pageId);
			}
		});
		return page;
	}

	// ids carry the creator's uid in the high 16 bits
	private int _newAntId() {
		return (mSelf.uid << 16) | (++mnAntSeq & 0xffff);
	}

	/**
	 * Shows the page of the sync info: OnSyncInfoChanged (with the page shown before), and for a
	 * page of a document the document's current page and the page's index among its pages.
	 */
	private void _show(TBSyncInfo syncInfo) {
		final TBSyncInfo oldInfo = mMySyncInfo;
		final TBSyncInfo newInfo = _copySyncInfo(syncInfo);
		mMySyncInfo = newInfo;
		final AntDoc doc = _findDoc(newInfo.nModuleType, newInfo.nDocId);
		AntPage page = _findPage(newInfo.nModuleType, newInfo.nDocId, newInfo.nPageId);
		final int nOldPageId = doc == null ? 0 : doc.curPageId;
		final int nIndex = doc == null ? -1 : doc.pages.indexOf(page);
		final int nCount = doc == null ? 0 : doc.pages.size();
		if (nIndex >= 0) {
			doc.curPageId = newInfo.nPageId;
		}
		_post(new Runnable() {
			public void run() {
				mSink.TbConfSink_OnSyncInfoChanged(_copySyncInfo(newInfo), _copySyncInfo(oldInfo));
				if (nIndex >= 0) {
					mSink.TbAntSink_OnDocInfoChanged_CurPage(newInfo.nModuleType, newInfo.nDocId, nOldPageId, newInfo.nPageId);
					mSink.TbAntSink_OnDocInfoChanged_CurIndex(nCount, nIndex);
				}
			}
		});
	}

	private static TBSyncInfo _syncInfo(AntPage page, byte byStepId) {
		TBSyncInfo info = new TBSyncInfo();
		if (page != null) {
			info.nModuleType = page.module;
			info.nDocId = page.docId;
			info.nPageId = page.pageId;
			info.byteStepId = byStepId;
		}
		return info;
	}

	/**
	 * Adds a whiteboard page (the whiteboard document with the first one); TbAntSink_OnAntPageAdd
	 * follows for every member. 0 on success, 1 outside a conference.
	 */
	public int AntAddWhiteboardPage() {
		if (!mbJoined) {
			return 1;
		}
		AntDoc wb = _findDoc(MODULE_WB, WB_DOC_ID);
		if (wb == null) {
			wb = _addDoc(MODULE_WB, WB_DOC_ID, "");
		}
		_addPage(wb, _newAntId());
		return 0;
	}

	/**
	 * Deletes the whiteboard page; the members that showed it show its neighbour, or nothing once
	 * the whiteboard has no page left.
	 */
	public int AntDelWhiteboardPage(int pageId) {
		AntDoc wb = _findDoc(MODULE_WB, WB_DOC_ID);
		final AntPage page = _findPage(MODULE_WB, WB_DOC_ID, pageId);
		if (page == null) {
			return 1;
		}
		int nIndex = wb.pages.indexOf(page);
		wb.pages.remove(page);
		if (wb.pages.isEmpty()) {
			_ant().docs.remove(wb);
		}
		_tellMembers(new AntEvent() {
			public void tell(TBConfModuleSink sink) {
				sink.TbAntSink_OnAntPageDel(page.module, page.docId, page.pageId);
			}
		});
		_moveOff(page, wb.pages.isEmpty() ? null : wb.pages.get(Math.max(0, nIndex - 1)));
		return 0;
	}

	// the members showing the removed page show the other one (nothing when null)
	private void _moveOff(AntPage removed, AntPage other) {
		TBSyncInfo next = _syncInfo(other, (byte) 0);
		if (_ant().syncInfo.nModuleType == removed.module && _ant().syncInfo.nDocId == removed.docId
				&& _ant().syncInfo.nPageId == removed.pageId) {
			_ant().syncInfo = _copySyncInfo(next);
		}
		for (TBConfMgr member : _members()) {
			TBSyncInfo shown = member.mMySyncInfo;
			if (shown.nModuleType == removed.module && shown.nDocId == removed.docId && shown.nPageId == removed.pageId) {
				member._show(next);
			}
		}
	}

	public int AntDelAllWhiteboard() {
		AntDoc wb = _findDoc(MODULE_WB, WB_DOC_ID);
		if (wb == null) {
			return 1;
		}
		Iterator<AntPage> it = new ArrayList<AntPage>(wb.pages).iterator();
		while (it.hasNext()) {
			AntDelWhiteboardPage(it.next().pageId);
		}
		return 0;
	}

	/**
	 * Shares a picture as a new one-page document whose background (step 0) is the picture, sized
	 * in twips (15 a pixel at 96 dpi); the document, page and background picture callbacks follow.
	 * 0 on success, 1 outside a conference or when the share limit is reached.
	 */
	public int AntSharePicture(String szFilePath, int nWidth, int nHeight) {
		if (!mbJoined || AntIsSuperSharingDocsAmount() != 0) {
			return 1;
		}
		AntDoc doc = _addDoc(MODULE_DOC, _newAntId(), _nullToEmpty(szFilePath));
		doc.shareType = 1;
		AntPage page = _addPage(doc, 1);
		_addBgPic(page, (byte) 0, szFilePath, nWidth, nHeight);
		return 0;
	}

	private void _addBgPic(AntPage page, byte byStepId, final String szFilePath, int nWidth, int nHeight) {
		page.width = nWidth * 15;
		page.height = nHeight * 15;
		page.bgPics.put(byStepId, _nullToEmpty(szFilePath));
		final CAntBgPicInfo picInfo = new CAntBgPicInfo();
		picInfo.nModule = page.module;
		picInfo.nDocId = page.docId;
		picInfo.nPageId = page.pageId;
		picInfo.byteStepId = byStepId;
		_tellMembers(new AntEvent() {
			public void tell(TBConfModuleSink sink) {
				sink.TbAntSink_OnAntBgPicAdd(picInfo, szFilePath);
			}
		});
	}

	/**
	 * What a member's desktop client sends while it shares its screen: the next frame, the
	 * following step of the screen share's single page (the share starts with the first frame).
	 * The conference then shows the frame.
	 */
	public int AntShareScreenFrame(String szFramePath, int nWidth, int nHeight) {
		if (!mbJoined) {
			return 1;
		}
		AntDoc doc = null;
		for (AntDoc shared : _ant().docs) {
			if (shared.module == MODULE_SCREEN && (short) (shared.docId >> 16) == mSelf.uid) {
				doc = shared;
			}
		}
		if (doc == null) {
			doc = _addDoc(MODULE_SCREEN, _newAntId(), "");
			_addPage(doc, 1);
		}
		AntPage page = doc.pages.get(0);
		byte byStepId = (byte) page.bgPics.size();
		_addBgPic(page, byStepId, szFramePath, nWidth, nHeight);
		ConfSetSyncInfo(_syncInfo(page, byStepId));
		return 0;
	}

	/**
	 * Deletes a shared document (a picture or a screen share); the members that showed it show
	 * nothing.
	 */
	public int AntDelDocShare(int docId) {
		AntDoc found = _findDoc(MODULE_DOC, docId);
		final AntDoc doc = found != null ? found : _findDoc(MODULE_SCREEN, docId);
		if (doc == null) {
			return 1;
		}
		_ant().docs.remove(doc);
		_tellMembers(new AntEvent() {
			public void tell(TBConfModuleSink sink) {
				sink.TbAntSink_OnAntDocDel(doc.module, doc.docId);
			}
		});
		for (AntPage page : doc.pages) {
			_moveOff(page, null);
		}
		return 0;
	}

	public int AntIsSuperSharingDocsAmount() {
		int nShared = 0;
		for (AntDoc doc : _ant().docs) {
			if (doc.module == MODULE_DOC) {
				nShared++;
			}
		}
		return nShared >= MAX_SHARE_DOCS ? SHARE_DOCS_FULL : 0;
	}

	public int AntGetDocCount() {
		return _ant().docs.size();
	}

	public ArrayList<CAntThumbnail> AntGetDocList() {
		ArrayList<CAntThumbnail> list = new ArrayList<CAntThumbnail>();
		for (AntDoc doc : _ant().docs) {
			list.add(new CAntThumbnail(doc.module, doc.docId, doc.curPageId));
		}
		return list;
	}

	public ArrayList<CAntThumbnail> AntGetPageList(int module, int docId) {
		ArrayList<CAntThumbnail> list = new ArrayList<CAntThumbnail>();
		AntDoc doc = _findDoc(module, docId);
		if (doc != null) {
			for (AntPage page : doc.pages) {
				list.add(new CAntThumbnail(page.module, page.docId, page.pageId));
			}
		}
		return list;
	}

	// An unknown document gives an empty info.
	public CAntDocInfo AntGetDocInfoByDocId(int module, int docId) {
		CAntDocInfo info = new CAntDocInfo();
		info.szName = "";
		AntDoc doc = _findDoc(module, docId);
		if (doc != null) {
			info.byteShareType = doc.shareType;
			info.nCurPageId = doc.curPageId;
			info.szName = doc.name;
		}
		return info;
	}

	// 0 when there is no such page
	public long AntGetPageHandleByPageId(int module, int docId, int pageId) {
		AntPage page = _findPage(module, docId, pageId);
		return page == null ? 0 : page.handle;
	}

	public CAntPageInfo AntGetPageInfoByHandle(long hPage) {
		CAntPageInfo info = new CAntPageInfo();
		AntPage page = _findPage(hPage);
		if (page != null) {
			info.nWidth = page.width;
			info.nHeight = page.height;
		}
		return info;
	}

	public String AntGetPageBgPicByStepId(long hPage, byte byStepId) {
		AntPage page = _findPage(hPage);
		String path = page == null ? null : page.bgPics.get(byStepId);
		return path == null ? "" : path;
	}

	// whiteboard background pictures come only from desktop members' clients
	public int AntGetPageWBBgPicCount(long hPage) {
		return 0;
	}

	public CAntWBBgPicInfo AntGetPageWBBgPicByIdx(long hPage, int nIndex) {
		return null;
	}

	public int AntGetStrokeCount(long hPage) {
		AntPage page = _findPage(hPage);
		return page == null ? 0 : page.strokes.size();
	}

	public CTBAntObjText AntGetStrokeInfo(long hPage, int nIndex) {
		AntPage page = _findPage(hPage);
		return page == null ? null : page.strokes.get(nIndex);
	}

	private static CTBAntObjText _copyStroke(CTBAntObj obj, int nIndex, String szDisplayName) {
		CTBAntObjText copy = new CTBAntObjText();
		copy.nThisKind = obj.nThisKind;
		copy.nColorPen = obj.nColorPen;
		copy.nPenWidth = obj.nPenWidth;
		copy.nRemoteCreateIndex = nIndex;
		copy.szDisplayname = szDisplayName;
		for (CPointTrack pt : obj.pointList) {
			copy.pointList.add(new CPointTrack(pt.x, pt.y));
		}
		if (!copy.pointList.isEmpty()) {
			CPointTrack last = copy.pointList.get(copy.pointList.size() - 1);
			copy.ptCur = new CPointTrack(last.x, last.y);
		}
		if (obj instanceof CTBAntObjText) {
			copy.szText = ((CTBAntObjText) obj).szText;
			copy.rcTextRect.set(((CTBAntObjText) obj).rcTextRect);
		}
		return copy;
	}

	private AntPage _currentPage() {
		return _findPage(mMySyncInfo.nModuleType, mMySyncInfo.nDocId, mMySyncInfo.nPageId);
	}

	/**
	 * Adds the stroke to the page shown and returns its index (> 0), or 0 when no page is shown;
	 * every member hears of it (TbAntSink_OnAntStrokeAdd with the stored copy).
	 */
	public int AntAddStroke(CTBAntObj obj) {
		final AntPage page = _currentPage();
		if (page == null) {
			return 0;
		}
		final CTBAntObjText stroke = _copyStroke(obj, ++_ant().strokeIndex, mSelf.name);
		page.strokes.add(stroke);
		_tellMembers(new AntEvent() {
			public void tell(TBConfModuleSink sink) {
				sink.TbAntSink_OnAntStrokeAdd(page.module, page.docId, page.pageId, stroke);
			}
		});
		return stroke.nRemoteCreateIndex;
	}

	/**
	 * Replaces the points of the stroke with obj.nRemoteCreateIndex; TbAntSink_OnAntStrokeModify
	 * follows for every member. Returns the index, or 0 when the stroke is not on the page shown.
	 */
	public int AntAppendStroke(CTBAntObj obj) {
		final AntPage page = _currentPage();
		if (page == null) {
			return 0;
		}
		for (int i = 0; i < page.strokes.size(); i++) {
			if (page.strokes.get(i).nRemoteCreateIndex == obj.nRemoteCreateIndex) {
				final CTBAntObjText stroke = _copyStroke(obj, obj.nRemoteCreateIndex, mSelf.name);
				page.strokes.set(i, stroke);
				_tellMembers(new AntEvent() {
					public void tell(TBConfModuleSink sink) {
						sink.TbAntSink_OnAntStrokeModify(page.module, page.docId, page.pageId, stroke);
					}
				});
				return stroke.nRemoteCreateIndex;
			}
		}
		return 0;
	}

	// removes the own arrows from the page shown
	public void AntDelStrokeArrow() {
		final AntPage page = _currentPage();
		if (page == null) {
			return;
		}
		Iterator<CTBAntObjText> it = page.strokes.iterator();
		while (it.hasNext()) {
			final CTBAntObjText stroke = it.next();
			if (stroke.nThisKind == 6 && _nullToEmpty(mSelf.name).equals(stroke.szDisplayname)) {
				it.remove();
				_tellMembers(new AntEvent() {
					public void tell(TBConfModuleSink sink) {
						sink.TbAntSink_OnAntStrokeDel(page.module, page.docId, page.pageId, stroke);
					}
				});
			}
		}
	}

	public void AntClearAllStroke() {
		final AntPage page = _currentPage();
		if (page == null) {
			return;
		}
		page.strokes.clear();
		_tellMembers(new AntEvent() {
			public void tell(TBConfModuleSink sink) {
				sink.TbAntSink_OnAntPageClearscreen(page.module, page.docId, page.pageId);
			}
		});
	}

	public int AntPageNext(boolean bSync) {
		return _turnPage(1, bSync);
	}

	public int AntPagePrevious(boolean bSync) {
		return _turnPage(-1, bSync);
	}

	/**
	 * Shows the neighbouring page of the document shown, to the whole conference when synced or
	 * turned by the presenter; 0 on success, -1 when there is none.
	 */
	private int _turnPage(int nStep, boolean bSync) {
		AntDoc doc = _findDoc(mMySyncInfo.nModuleType, mMySyncInfo.nDocId);
		AntPage page = _currentPage();
		if (doc == null || page == null) {
			return -1;
		}
		int nIndex = doc.pages.indexOf(page) + nStep;
		if (nIndex < 0 || nIndex >= doc.pages.size()) {
			return -1;
		}
		TBSyncInfo next = _syncInfo(doc.pages.get(nIndex), (byte) 0);
		if (bSync || ConfIsSelfPresenter()) {
			ConfSetSyncInfo(next);
		} else {
			_show(next);
		}
		return 0;
	}

	// There is no application share here to annotate on.
	public int AntAsRequesStartAnnotation(boolean bStart) {
		return 1;
	}

	public void AntPlayAntASVideo(boolean bPlay) {
	}

	public void AntStopPlayAntASVideo(boolean bStop) {
	}

	public void AntPlayScanerVideo(boolean bPlay) {
	}

	public void AntStopPlayScanerVideo(boolean bStop) {
	}
}
