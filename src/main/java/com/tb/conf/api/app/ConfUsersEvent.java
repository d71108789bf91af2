/*
 * Keeps a sorted list of the other attendees, built from the user objects the engine callbacks
 * pass in, while the own user is read from TBConfMgr.ConfGetSelfUserInfo on each use and never
 * stored in the list. Almost every callback ends in _notifyUpdate, which re-sorts the whole list
 * and fires the callback, so device or role events that change no entry still produce a
 * notification. The own user joins the list and the counts only after modifySelfUserCount.
 * initModule and unInitModule both empty the list, but only unInitModule drops the callback. The
 * public methods have the same names and signatures as ITBUserListModuleListener, though the class
 * does not declare that interface.
 */
package com.tb.conf.api.app;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.CTBUserEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 会议用户列表. Keeps the other attendees as the engine reports them (the own entry is the
 * engine's self user info) and tells the callback whenever the list or its order changes.
 * Order: self, host, presenter, then by sort name. Listen-only clients (client type 4) are
 * counted apart as 旁听.
 */
public class ConfUsersEvent {
	/**
	 * The callback carries no data, so the receiver has to read getConfUsersList or the counts
	 * again.
	 */
	public interface IConUserEventCallBack {
		void IConUserEventCallBack_UserListSortUpdate();
	}

	// 旁听客户端
	private static final short CLIENT_TYPE_STANDBY = 4;

	private TBConfMgr mTbConfMgr = null;
	private IConUserEventCallBack mcallBack = null;
	/**
	 * Only other users, at most one entry per uid, kept in display order by _notifyUpdate; an
	 * update replaces the whole object rather than copying fields.
	 */
	private ArrayList<CTBUserEx> mlistUsers = new ArrayList<CTBUserEx>();
	// 自己是否已计入参会人数 (after the server join started)
	private boolean mbSelfCounted = false;

	public ConfUsersEvent(TBConfMgr tbConfMgr) {
		mTbConfMgr = tbConfMgr;
	}

	public void initModule() {
		mlistUsers.clear();
		mbSelfCounted = false;
	}

	public void unInitModule() {
		mlistUsers.clear();
		mbSelfCounted = false;
		mcallBack = null;
	}

	public void setConUserEventCallBack(IConUserEventCallBack callBack) {
		mcallBack = callBack;
	}

	public CTBUserEx getSelfUserInfo() {
		return mTbConfMgr.ConfGetSelfUserInfo();
	}

	/**
	 * The own uid is checked first because the own user is never in mlistUsers; an unknown uid
	 * gives null. This assumes ConfGetSelfUserInfo returns an object, since its uid is read
	 * without a check.
	 */
	public CTBUserEx getConfUserInfoByUid(short uid) {
		CTBUserEx self = getSelfUserInfo();
		if (self.uid == uid) {
			return self;
		}
		int index = _indexOf(uid);
		return index < 0 ? null : mlistUsers.get(index);
	}

	// 自己加入会议后计入人数
	public void modifySelfUserCount() {
		mbSelfCounted = true;
		_notifyUpdate();
	}

	/**
	 * Self first (once counted), then the others in display order.
	 */
	public List<CTBUserEx> getConfUsersList() {
		// A new list is built on each call, so callers cannot reorder mlistUsers, but the elements
		// are the same objects the module holds.
		ArrayList<CTBUserEx> list = new ArrayList<CTBUserEx>();
		if (mbSelfCounted) {
			list.add(getSelfUserInfo());
		}
		list.addAll(mlistUsers);
		return list;
	}

	// 参会人数, without the 旁听 users
	public int getConfUserCount() {
		// The own user counts whatever its client type. Example: self counted and others of client
		// types 3, 4 and 1 gives 1 + 2 = 3 here, while getStandByCount gives 1.
		int nCount = mbSelfCounted ? 1 : 0;
		for (CTBUserEx user : mlistUsers) {
			if (user.wClientType != CLIENT_TYPE_STANDBY) {
				nCount++;
			}
		}
		return nCount;
	}

	// 旁听人数
	public int getStandByCount() {
		int nCount = 0;
		for (CTBUserEx user : mlistUsers) {
			if (user.wClientType == CLIENT_TYPE_STANDBY) {
				nCount++;
			}
		}
		return nCount;
	}

	/**
	 * A join is handled like an update, so a repeated join for a known uid replaces the entry
	 * instead of adding a second row.
	 */
	public boolean TbConfSink_OnUserJoined(CTBUserEx user) {
		return _updateUser(user);
	}

	public boolean TbConfSink_OnUserLeft(CTBUserEx user) {
		// An unknown uid removes nothing and sends no notification, but still returns true.
		int index = _indexOf(user.uid);
		if (index >= 0) {
			mlistUsers.remove(index);
			_notifyUpdate();
		}
		return true;
	}

	/**
	 * Device events change nothing stored here; they only re-sort and notify so the list can be
	 * redrawn.
	 */
	public boolean OnMyMicDeviceInsert() {
		return _notifyUpdate();
	}

	public boolean OnMyMicDeviceRemove() {
		return _notifyUpdate();
	}

	public boolean OnMySpeakerDeviceInsert() {
		return _notifyUpdate();
	}

	public boolean OnMySpeakerDeviceRemove() {
		return _notifyUpdate();
	}

	public boolean OnMyVideoDeviceInsert(byte byDevType, int nChannel) {
		return _notifyUpdate();
	}

	public boolean OnMyVideoDeviceRemove(byte byDevType, int nChannel) {
		return _notifyUpdate();
	}

	public boolean OnMyVideoStatusChanged(byte byDevType, int nChannel, int oldStatus, int newStatus) {
		return _notifyUpdate();
	}

	public boolean onRecvMyWeightChanged(int newWeight) {
		// Own changes are written into the object ConfGetSelfUserInfo returns, because the own
		// user has no entry in mlistUsers.
		getSelfUserInfo().weight = newWeight;
		return _notifyUpdate();
	}

	public boolean onRecvMyStatusChanged(int oldStatus, int newStatus, int dwHandupTimestamp) {
		getSelfUserInfo().status = newStatus;
		return _notifyUpdate();
	}

	public boolean onRecvMyPermissionChanged(int newPermission) {
		getSelfUserInfo().permission = newPermission;
		return _notifyUpdate();
	}

	public boolean onRecvMyNicknameChanged(String szNewName) {
		getSelfUserInfo().name = szNewName;
		return _notifyUpdate();
	}

	public boolean onRecvUserWeightChanged(CTBUserEx user) {
		return _updateUser(user);
	}

	public boolean onRecvUserStatusChanged(CTBUserEx user, int statusOld) {
		return _updateUser(user);
	}

	public boolean onRecvUserPermissionChanged(CTBUserEx user) {
		return _updateUser(user);
	}

	public boolean onRecvUserNicknameChanged(CTBUserEx user) {
		return _updateUser(user);
	}

	public boolean OnUserVideoStatusChanged(CTBUserEx user, byte byDevType, int nChannel, int oldStatus, int newStatus) {
		return _updateUser(user);
	}

	public boolean OnUserAudioDeviceInsert(CTBUserEx user) {
		return _updateUser(user);
	}

	public boolean OnUserAudioDeviceRemove(CTBUserEx user) {
		return _updateUser(user);
	}

	public boolean OnUserVideoDeviceInsert(CTBUserEx user, byte byDevType, int nChannel) {
		return _updateUser(user);
	}

	public boolean OnUserVideoDeviceRemove(CTBUserEx user, byte byDevType, int nChannel) {
		return _updateUser(user);
	}

	// 主持人或主讲人变化只影响排序
	public boolean onRecvModifyHost() {
		return _notifyUpdate();
	}

	public boolean onRecvModifyPresenter() {
		return _notifyUpdate();
	}

	/**
	 * Linear scan by uid that returns the first match, or -1 when the uid is absent.
	 */
	private int _indexOf(short uid) {
		for (int i = 0; i < mlistUsers.size(); i++) {
			if (mlistUsers.get(i).uid == uid) {
				return i;
			}
		}
		return -1;
	}

	// Adds the user or replaces the entry with the same uid; the own user is not kept in the list.
	private boolean _updateUser(CTBUserEx user) {
		// The null check must come before reading user.uid. A null user or the own uid still
		// notifies, so changes to self reach the callback.
		if (user == null || user.uid == getSelfUserInfo().uid) {
			return _notifyUpdate();
		}
		int index = _indexOf(user.uid);
		if (index < 0) {
			mlistUsers.add(user);
		} else {
			mlistUsers.set(index, user);
		}
		return _notifyUpdate();
	}

	private boolean _notifyUpdate() {
		// Rank first (host 0, presenter 1, others 2), then sort name. Example: host "Zed", "Amy"
		// and presenter "Bob" sort as Zed, Bob, Amy. compareTo is case-sensitive, so "Zoe" sorts
		// before "adam".
		Collections.sort(mlistUsers, new Comparator<CTBUserEx>() {
			@Override
			public int compare(CTBUserEx lhs, CTBUserEx rhs) {
				int nRank = _rank(lhs) - _rank(rhs);
				if (nRank != 0) {
					return nRank;
				}
				return _sortName(lhs).compareTo(_sortName(rhs));
			}
		});
		if (mcallBack != null) {
			mcallBack.IConUserEventCallBack_UserListSortUpdate();
		}
		return true;
	}

	private int _rank(CTBUserEx user) {
		// TBConfMgr is asked on every comparison, so a host or presenter change takes effect at
		// the next sort, which onRecvModifyHost and onRecvModifyPresenter trigger.
		if (mTbConfMgr.ConfIsHostUid(user.uid)) {
			return 0;
		}
		return mTbConfMgr.ConfIsPresenterUid(user.uid) ? 1 : 2;
	}

	/**
	 * szSortName wins even when it is empty, and an empty name sorts first; the fallback to ""
	 * keeps compareTo from seeing null.
	 */
	private static String _sortName(CTBUserEx user) {
		if (user.szSortName != null) {
			return user.szSortName;
		}
		return user.name == null ? "" : user.name;
	}
}
