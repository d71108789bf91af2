/*
 * Builds the request objects of the chat protocol: each static method creates a fresh data object
 * for one operation (one-to-one and group chat, friends, friend groups, groups, offline notices,
 * app version and video calls), copies its arguments into it, and returns it typed as IBizDO. The
 * class holds no state and its methods never call one another, so they can run in any order and
 * each result belongs to the caller alone. Besides copying, groupDelDO parses a comma-separated id
 * string, chatDO and groupChatDO stamp the current time and convert a type name, and the
 * friend-group builders fix the sort position at 0.
 */
package com.talvetor.echat.video.echat;

import com.talvetor.echat.ss.common.protocol.biz.IBizDO;
import com.talvetor.echat.ss.common.protocol.biz.chat.ChatDO;
import com.talvetor.echat.ss.common.protocol.biz.chat.ChatHisDO;
import com.talvetor.echat.ss.common.protocol.biz.chat.FamilyDoctorChatDO;
import com.talvetor.echat.ss.common.protocol.biz.friend.FriendApplyAcceptDO;
import com.talvetor.echat.ss.common.protocol.biz.friend.FriendApplyDO;
import com.talvetor.echat.ss.common.protocol.biz.friend.FriendApplyListDO;
import com.talvetor.echat.ss.common.protocol.biz.friend.FriendApplyStatusQueryDO;
import com.talvetor.echat.ss.common.protocol.biz.friend.FriendDeleteDO;
import com.talvetor.echat.ss.common.protocol.biz.friend.FriendGroupAddDO;
import com.talvetor.echat.ss.common.protocol.biz.friend.FriendGroupChangeDO;
import com.talvetor.echat.ss.common.protocol.biz.friend.FriendGroupDeleteDO;
import com.talvetor.echat.ss.common.protocol.biz.friend.FriendGroupListDO;
import com.talvetor.echat.ss.common.protocol.biz.friend.FriendGroupUpdateDO;
import com.talvetor.echat.ss.common.protocol.biz.friend.FriendListDO;
import com.talvetor.echat.ss.common.protocol.biz.friend.FriendShieldDO;
import com.talvetor.echat.ss.common.protocol.biz.group.GroupAddDO;
import com.talvetor.echat.ss.common.protocol.biz.group.GroupChatDO;
import com.talvetor.echat.ss.common.protocol.biz.group.GroupCreateDO;
import com.talvetor.echat.ss.common.protocol.biz.group.GroupDelMemDO;
import com.talvetor.echat.ss.common.protocol.biz.group.GroupDetailByIdDO;
import com.talvetor.echat.ss.common.protocol.biz.group.GroupHisDO;
import com.talvetor.echat.ss.common.protocol.biz.group.GroupListDO;
import com.talvetor.echat.ss.common.protocol.biz.group.GroupMemberDO;
import com.talvetor.echat.ss.common.protocol.biz.group.GroupQuitDO;
import com.talvetor.echat.ss.common.protocol.biz.group.GroupShieldDO;
import com.talvetor.echat.ss.common.protocol.biz.group.GroupUpdateDO;
import com.talvetor.echat.ss.common.protocol.biz.inner.AskAppVersionDO;
import com.talvetor.echat.ss.common.protocol.biz.notice.NoticeOfflineQueryDO;
import com.talvetor.echat.ss.common.protocol.biz.video.EnterExistVideoDO;
import com.talvetor.echat.ss.common.protocol.biz.video.GetExistVideoInfoDO;
import com.talvetor.echat.ss.common.protocol.biz.video.VideoAcceptDO;
import com.talvetor.echat.ss.common.protocol.biz.video.VideoHangUpDO;
import com.talvetor.echat.ss.common.protocol.biz.video.VideoInfoQueryDO;
import com.talvetor.echat.ss.common.protocol.biz.video.VideoInviteDO;
import com.talvetor.echat.ss.common.protocol.biz.video.VideoMemberStatusNoticeDO;
import com.talvetor.echat.ss.common.protocol.biz.video.VideoMutilInviteDO;
import com.talvetor.echat.ss.common.protocol.biz.video.VideoOpsDO;
import com.talvetor.echat.ss.common.protocol.biz.video.VideoStatusCheckDO;
import com.talvetor.echat.video.tool.EChatUtil;
import net.fenriza.chengdutkt.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BizDoCreater {
	
	/**
	 * Copies all seven arguments as given, including the caller-supplied timestamp ts, unlike
	 * chatDO, which takes the clock time itself; sender and receiver ids stay Strings here.
	 */
	public static IBizDO familyDocotorChatDo(int type, String content,
			String sid, String rid, String bizCode, long ts, String strData) {
		
		FamilyDoctorChatDO chatDo = new FamilyDoctorChatDO();
		chatDo.setType(type);
		chatDo.setContent(content);
		chatDo.setSid(sid);
		chatDo.setRid(rid);
		chatDo.setBizCode(bizCode);
		chatDo.setTs(ts);
		chatDo.setData(strData);
		return chatDo;
	}

	public static IBizDO friendApplyDO(String rid, String message, long groupID) {
		
		FriendApplyDO friendApplyDo = new FriendApplyDO();
		friendApplyDo.setRid(rid);
		friendApplyDo.setMsg(message);
		
		return friendApplyDo;
	}
	
	/**
	 * Carries the applicant's numeric id, the accept or reject decision and the friend group id
	 * together in one object.
	 */
	public static IBizDO friendApplyAcceptDO(long ruid, boolean accept, long groupId) {
		
		FriendApplyAcceptDO friendApplyAcceptDo = new FriendApplyAcceptDO();
		friendApplyAcceptDo.setRuid(ruid);
		friendApplyAcceptDo.setAccept(accept);
		friendApplyAcceptDo.setGId(groupId);
		
		return friendApplyAcceptDo;
		
	}
	
	public static IBizDO friendDeleteDO(long ruid, int deleteType) {
		
		FriendDeleteDO friendDeleteDO = new FriendDeleteDO();
		friendDeleteDO.setRuid(ruid);
		
		return friendDeleteDO;
	}
	
	public static IBizDO friendGroupListDO() {
		FriendGroupListDO friendGroupListDO = new FriendGroupListDO();
		return friendGroupListDO;
	}
	
	/**
	 * pageNo and pageSize pass through with no range check here, so zero or negative values reach
	 * the request as they are; friendApplyListDO and groupListDO behave the same way.
	 */
	public static IBizDO friendListDO(int pageNo, int pageSize) {
		FriendListDO friendListDO = new FriendListDO();
		friendListDO.setPageNo(pageNo);
		friendListDO.setPageSize(pageSize);
		
		return friendListDO;
	}
	
	public static IBizDO friendApplyListDO(int pageNo, int pageSize) {
		FriendApplyListDO friendApplyListDO = new FriendApplyListDO();
		friendApplyListDO.setPageNo(pageNo);
		friendApplyListDO.setPageSize(pageSize);
		
		return friendApplyListDO;
	}
	
	/**
	 * Only the user id is set; the object carries nothing else.
	 */
	public static IBizDO friendApplyStatusQueryDO(long uid) {
		FriendApplyStatusQueryDO applyStatusDO = new FriendApplyStatusQueryDO();
		applyStatusDO.setUid(uid);
		
		return applyStatusDO;
	}
	
	/**
	 * The new friend group always carries sort position 0, whatever groups already exist, so this
	 * builder never orders groups among themselves.
	 */
	public static IBizDO friendGroupAddDO(String friendGroupName) {
		FriendGroupAddDO friendGroupAddDO = new FriendGroupAddDO();
		friendGroupAddDO.setFriendsGroupName(friendGroupName);
		friendGroupAddDO.setGroupSort(0);
		
		return friendGroupAddDO;
	}
	
	/**
	 * The request always carries sort position 0 along with the id and new name, even when the
	 * caller only meant to rename.
	 */
	public static IBizDO friendGroupUpdateDO(long friendGroupId, String friendGroupName) {
		FriendGroupUpdateDO friendGroupUpdateDO = new FriendGroupUpdateDO();
		friendGroupUpdateDO.setFriendsGroupId(friendGroupId);
		friendGroupUpdateDO.setFriendsGroupName(friendGroupName);
		friendGroupUpdateDO.setGroupSort(0);
		
		return friendGroupUpdateDO;
	}
	
	public static IBizDO friendGroupDeleteDO(long friendGroupId) {
		FriendGroupDeleteDO friendGroupDeleteDO = new FriendGroupDeleteDO();
		friendGroupDeleteDO.setFriendGroupId(friendGroupId);
		
		return friendGroupDeleteDO;
	}
	
	/**
	 * Moving a friend needs the group it leaves and the group it joins; the three ids are copied
	 * as given, with no check that the two groups differ.
	 */
	public static IBizDO friendGroupChangeDO(long ruid, long originalGroupId, long targetGroupId) {
		FriendGroupChangeDO friendGroupChangeDO = new FriendGroupChangeDO();
		friendGroupChangeDO.setRuid(ruid);
		friendGroupChangeDO.setOriginalFriendsGroupId(originalGroupId);
		friendGroupChangeDO.setTargetFriendsGroupId(targetGroupId);
		
		return friendGroupChangeDO;
	}
	
	/**
	 * The list passed in goes to the setter as is, with no copy made in this method; groupAddDO
	 * does the same.
	 */
	public static IBizDO groupCreateDO(String groupName, List<Long> uidList) {
		GroupCreateDO groupCreateDO = new GroupCreateDO();
		groupCreateDO.setGname(groupName);
		groupCreateDO.setUidList(uidList);
		
		return groupCreateDO;
	}
	
	public static IBizDO groupListDO(int pageNo, int pageSize) {
		GroupListDO groupListDO = new GroupListDO();
		groupListDO.setPageNo(pageNo);
		groupListDO.setPageSize(pageSize);
		
		return groupListDO;
	}
	
	/**
	 * Pages through the members of one group; gid and both paging values are copied as given.
	 */
	public static IBizDO groupMemberDO(long gid, int pageNo, int pageSize) {
		GroupMemberDO groupMemberDO = new GroupMemberDO();
		groupMemberDO.setGid(gid);
		groupMemberDO.setPageNo(pageNo);
		groupMemberDO.setPageSize(pageSize);
		
		return groupMemberDO;
	}
	
	public static IBizDO groupAddDO(long gid, List<Long> uidList) {
		GroupAddDO groupAddDO = new GroupAddDO();
		groupAddDO.setGid(gid);
		groupAddDO.setUidList(uidList);
		
		return groupAddDO;
	}
	
	public static IBizDO groupDelDO(long gid, String userIds) {
		GroupDelMemDO groupDelDO = new GroupDelMemDO();
		
		// Builds a new list on every call, so the parsed ids never share storage with other
		// requests.
		List<Long> uidList = new ArrayList<Long>();
		// The string is split only when a comma appears after index 0: "12,34," yields "12" and
		// "34", since split drops trailing empty pieces, while "12" takes the else branch. Any
		// piece that is not a whole number makes Long.parseLong throw NumberFormatException, which
		// leaves this method. userIds must not be null, since indexOf is called on it.
		if (userIds.indexOf(',') > 0) {
			String[] arr = userIds.split(",");
			for (String str : arr) {
				// Pieces that StringUtils.isNull reports are skipped instead of parsed.
				if (!StringUtils.isNull(str)) {
					uidList.add(Long.parseLong(str));
				}
			}
		} else {
			// With no comma past index 0, the whole string must be one number, so ",12" lands here
			// and parseLong throws NumberFormatException.
			uidList.add(Long.parseLong(userIds));
		}
		
		groupDelDO.setGid(gid);
		groupDelDO.setUidList(uidList);
		
		return groupDelDO;
	}
	
	public static IBizDO groupDetailDO(long groupId) {
		GroupDetailByIdDO groupDetailDO = new GroupDetailByIdDO();
		groupDetailDO.setGid(groupId);
		
		return groupDetailDO;
	}
	
	public static IBizDO groupUpdateDO(long gid, String gname) {
		GroupUpdateDO groupUpdateDO = new GroupUpdateDO();
		groupUpdateDO.setGid(gid);
		groupUpdateDO.setGname(gname);
		
		return groupUpdateDO;
	}
	
	public static IBizDO groupQuitDO(long gid) {
		GroupQuitDO groupQuitDO = new GroupQuitDO();
		groupQuitDO.setGid(gid);
		
		return groupQuitDO;
	}
	
	/**
	 * messageReceiveState is stored as the receive state without any check of its value.
	 */
	public static IBizDO groupShieldDO(long gid, int messageReceiveState) {
		GroupShieldDO groupShieldDO = new GroupShieldDO();
		groupShieldDO.setGid(gid);
		groupShieldDO.setReceState(messageReceiveState);
		
		return groupShieldDO;
	}
	
	public static IBizDO friendShieldDO(long userId, long relationId, int messageReceiveState) {
		FriendShieldDO friendShieldDO = new FriendShieldDO();
		friendShieldDO.setFriendUserId(userId);
		friendShieldDO.setState(messageReceiveState);
		
		return friendShieldDO;
	}
	
	/**
	 * A paged history query bounded by endTs; endTs, ruid, pageNo and pageSize go through
	 * unchanged, so the caller picks the time window and page.
	 */
	public static IBizDO chatHisDO(long endTs, long ruid, int pageNo, int pageSize) {
		ChatHisDO chatHisDO = new ChatHisDO();
		chatHisDO.setEndTs(endTs);
		chatHisDO.setRuid(ruid);
		chatHisDO.setPageNo(pageNo);
		chatHisDO.setPageSize(pageSize);
		
		return chatHisDO;
	}
	
	/**
	 * Same fields as chatHisDO, but keyed by group id instead of a peer user id.
	 */
	public static IBizDO groupHisDO(long endTs, long gid, int pageNo, int pageSize) {
		GroupHisDO groupHisDO = new GroupHisDO();
		groupHisDO.setEndTs(endTs);
		groupHisDO.setGid(gid);
		groupHisDO.setPageNo(pageNo);
		groupHisDO.setPageSize(pageSize);
		
		return groupHisDO;
	}
	
	/**
	 * uid is a String here, while the friend builders take long user ids.
	 */
	public static IBizDO askAppVersionDO(String uid, long ts) {
		AskAppVersionDO askAppVersionDO = new AskAppVersionDO();
		askAppVersionDO.setUid(uid);
		askAppVersionDO.setTs(ts);
		
		return askAppVersionDO;
	}

	/**
	 * One-to-one call invitation; provider, bizId, bizType and model are plain strings copied
	 * through unchanged.
	 */
	public static IBizDO inviteDO(String sid, String rid, String provider, String bizId, String bizType, String model) {
		VideoInviteDO inviteDO = new VideoInviteDO();
		inviteDO.setSid(sid);
		inviteDO.setRid(rid);
		inviteDO.setProvider(provider);
		inviteDO.setBizId(bizId);
		inviteDO.setBizType(bizType);
		inviteDO.setModel(model);
		
		return inviteDO;
	}
	
	/**
	 * roomId is a boxed Long, so a null room id reaches the setter as null.
	 */
	public static IBizDO videoAcceptDO(String sid, String rid, Long roomId, String action, String roomInfo, String provider) {
		VideoAcceptDO videoAcceptDO = new VideoAcceptDO();
		videoAcceptDO.setSid(sid);
		videoAcceptDO.setRid(rid);
		videoAcceptDO.setRoomId(roomId);
		videoAcceptDO.setRoomInfo(roomInfo);
		videoAcceptDO.setProvider(provider);
		
		return videoAcceptDO;
	}
	
	/**
	 * Multi-party invitation: the same fields as inviteDO plus roomInfo.
	 */
	public static IBizDO mutilInviteDO(String sid, String rid, String provider, String bizId, String bizType, String roomInfo, String model) {
		VideoMutilInviteDO mutilInviteDO = new VideoMutilInviteDO();
		mutilInviteDO.setSid(sid);
		mutilInviteDO.setRid(rid);
		mutilInviteDO.setProvider(provider);
		mutilInviteDO.setBizId(bizId);
		mutilInviteDO.setBizType(bizType);
		mutilInviteDO.setRoomInfo(roomInfo);
		mutilInviteDO.setModel(model);
		
		return mutilInviteDO;
	}
	
	public static IBizDO videoStatusCheckDO(String rid) {
		VideoStatusCheckDO videoStatusCheckDO = new VideoStatusCheckDO();
		videoStatusCheckDO.setRid(rid);
		
		return videoStatusCheckDO;
	}
	
	/**
	 * roomId is boxed here too, so null is passed on as is; enterExistVideoDO takes its room id
	 * the same way.
	 */
	public static IBizDO videoInfoQueryDO(Long roomId) {
		VideoInfoQueryDO videoInfoQueryDO = new VideoInfoQueryDO();
		videoInfoQueryDO.setRoomId(roomId);
		
		return videoInfoQueryDO;
	}
	
	public static IBizDO enterExistVideoDO(Long roomId) {
		EnterExistVideoDO enterExistVideoDO = new EnterExistVideoDO();
		enterExistVideoDO.setRoomId(roomId);
		
		return enterExistVideoDO;
	}
	
	/**
	 * The parameter order is bizType then bizId, the reverse of inviteDO; callers must pass them
	 * in this order, while the order of the two setter calls does not matter.
	 */
	public static IBizDO getExistVideoInfoDO(String bizType, String bizId) {
		GetExistVideoInfoDO getExistVideoInfoDO = new GetExistVideoInfoDO();
		getExistVideoInfoDO.setBizId(bizId);
		getExistVideoInfoDO.setBizType(bizType);
		
		return getExistVideoInfoDO;
	}
	
	/**
	 * The timestamp is the clock time when the object is built, not when it is sent, and the type
	 * name goes through EChatUtil.getChatType before it is stored.
	 */
	public static IBizDO chatDO(String rid, String content, String type, String recordId) {
		ChatDO chatDO = new ChatDO();
		chatDO.setRid(rid);
		chatDO.setContent(content);
		chatDO.setTs(System.currentTimeMillis());
		chatDO.setType(EChatUtil.getChatType(type));
		chatDO.setRecordId(recordId);
		
		return chatDO;
	}
	
	/**
	 * Same steps as chatDO, addressed to group gid instead of a receiver id.
	 */
	public static IBizDO groupChatDO(long gid, String content, String type, String recordId) {
		GroupChatDO groupChatDO = new GroupChatDO();
		groupChatDO.setGid(gid);
		groupChatDO.setContent(content);
		groupChatDO.setTs(System.currentTimeMillis());
		groupChatDO.setType(EChatUtil.getChatType(type));
		groupChatDO.setRecordId(recordId);
		
		return groupChatDO;
	}
	
	/**
	 * startId and endId go into the query unchanged, with no check that startId is below endId.
	 */
	public static IBizDO noticeOfflineQueryDO(long startId, long endId) {
		NoticeOfflineQueryDO noticeOfflineQueryDO = new NoticeOfflineQueryDO();
		noticeOfflineQueryDO.setStartId(startId);
		noticeOfflineQueryDO.setEndId(endId);
		
		return noticeOfflineQueryDO;
	}
	
	/**
	 * action is a free-form string and both room ids are boxed Longs passed on unchanged, nulls
	 * included.
	 */
	public static IBizDO videoOpsDO(Long roomId, String action, Long videoRoomId) {
		VideoOpsDO videoOpsDO = new VideoOpsDO();
		videoOpsDO.setRoomId(roomId);
		videoOpsDO.setAction(action);
		videoOpsDO.setVideoRoomId(videoRoomId);
		
		return videoOpsDO;
	}
	
	/**
	 * Unlike the other builders, this one writes the public fields of VideoHangUpDO directly
	 * instead of calling setters.
	 */
	public static IBizDO videoHangUpDo(Long roomId, String action, String msg) {
		VideoHangUpDO videoHangUpDo = new VideoHangUpDO();
		
		videoHangUpDo.roomId = roomId;
		videoHangUpDo.action = action;
		videoHangUpDo.msg = msg;
		
		return videoHangUpDo;
		
	}
	
	/**
	 * Copies the room id, the member's jid and the action string into a member status notice.
	 */
	public static IBizDO memberStatusNoticeDO(Long roomId, String jid, String action) {
		VideoMemberStatusNoticeDO memberStatusNoticeDO = new VideoMemberStatusNoticeDO();
		memberStatusNoticeDO.setRoomId(roomId);
		memberStatusNoticeDO.setJid(jid);
		memberStatusNoticeDO.setAction(action);
		
		return memberStatusNoticeDO;
	}
	

}
