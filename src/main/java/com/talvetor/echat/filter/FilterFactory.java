/*
 * Watches packets going into and out of the chat manager, and fetches offline messages page by
 * page. A server reply that announces an offline range stores that range and sends a first query.
 * The range can be for notice groups, one-to-one chat, per-group chat or business messages. Each
 * later query result carries a page whose last id, plus one, becomes the next start id. Paging
 * stops when the range is passed or the count runs out. Query results are read against the ranges
 * and counts stored earlier in instance fields and offlineGroupMap.
 */
package com.talvetor.echat.filter;

import com.talvetor.echat.base.MsgRequest;
import com.talvetor.echat.base.log.EchatLogger;
import com.talvetor.echat.base.log.EchatLoggerFactory;
import com.talvetor.echat.core.EChatManager;
import com.talvetor.echat.ss.common.protocol.Message;
import com.talvetor.echat.ss.common.protocol.Packet;
import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.biz.chat.BusinessOfflineQueryDo;
import com.talvetor.echat.ss.common.protocol.biz.chat.ChatOfflineQueryDO;
import com.talvetor.echat.ss.common.protocol.biz.group.OfflineGroupMsgQueryDO;
import com.talvetor.echat.ss.common.protocol.biz.notice.NoticeOfflineQueryDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;
import com.talvetor.echat.ss.server.netty.PacketUtil;
import com.talvetor.echat.storage.StorageManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息过滤器
 */
public class FilterFactory {
	private static final EchatLogger log = EchatLoggerFactory.getLogger(FilterFactory.class);

	// 离线查询普通消息起始id
	private int offlineStartMsgId = 0;
	// 离线查询普通消息结束id
	private int offlinePushMsgId = 0;
	// 离线查询聊天消息结束id
	private int offlineChatMsgId = 0;

	// 业务类离线消息起始id
	private long busOfflineStartMsgId = 0;
	// 业务类离线消息结束id
	private long busOfflineEndMsgId = 0;

	private EChatManager manager;
	/**
	 * Keyed by group id; each entry holds that group's end id and remaining count, and must exist
	 * before getOfflineMcuMessage runs for the gid, since that method decrements it.
	 */
	private HashMap<Long, OfflineGroupCount> offlineGroupMap = new HashMap<Long, FilterFactory.OfflineGroupCount>();

	/**
	 * Chat messages still to fetch; each chat query sent lowers it by 20, and paging stops once it
	 * is no longer positive.
	 */
	public int friendCount = 0;
	/**
	 * Index into jsonArray of the notice group now being paged.
	 */
	public int groupTypeCount = 0;
	public String groupType;
	/**
	 * Notice group list from the latest new-style offline result; handleOfflinePushMsg walks it by
	 * groupTypeCount, with jsonObj holding the current element.
	 */
	public JSONArray jsonArray;
	public JSONObject jsonObj;

	public FilterFactory(EChatManager manager) {
		this.manager = manager;
	}

	public boolean filterIn(Packet<?> packet) {
		// Returns true for a null packet and for any offline-result announcement, and false for
		// every other packet after it has gone through the kick, query-result and business
		// query-result checks.
		boolean result = true;
		if (packet != null) {
			int messageType = packet.getHeader().getMessageType().shortValue();
			// Short-circuit: the business result check only runs when checkOfflineMsg did not
			// match.
			if (checkOfflineMsg(messageType, packet) || checkBusinessOfflineMsg(messageType, packet)) {
				return result;
			}
			// 系统消息
			checkSysMsg(messageType);
			// 离线查询消息
			checkOffineQueryMsg(messageType, packet);
			// 业务组件离线查询
			checkBusOffineQueryMsg(messageType, packet);
			result = false;
		}
		return result;
	}

	/**
	 * 离线消息检查
	 * 
	 * @param messageType
	 * @param packet
	 * @return
	 */
	public boolean checkOfflineMsg(int messageType, Packet<?> packet) {
		// True for all four offline-result types, even when parsing fails, and false only for
		// other types.
		boolean result = true;
		// The old-style result still matches, so the method returns true, but no query is sent.
		if (MsgType.NOTICE_OFFLINE_RESULT.getVal() == messageType) {
			// 旧版本的离线消息返回值
		} else if (MsgType.NOTICE_OFFLINE_RESULT_NEW.getVal() == messageType) {
			// 新版本公共离线返回结果
			try {
				jsonArray = new JSONObject(packet.getStrData()).getJSONArray("list");
				if (jsonArray == null || jsonArray.length() == 0)
					return result;
				jsonObj = jsonArray.getJSONObject(0);
				// Only the first group is started here; later groups are reached through
				// handleOfflinePushMsg once this group's range is used up.
				offlineStartMsgId = jsonObj.optInt("startId");
				offlinePushMsgId = jsonObj.optInt("endId");
				groupType = jsonObj.optString("group");
				handleOfflinePushMsg(offlineStartMsgId, offlinePushMsgId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (MsgType.CHAT_OFFLINE_RESULT.getVal() == messageType) {
			// 聊天消息离线返回结果
			try {
				JSONObject object = new JSONObject(packet.getStrData());
				offlineChatMsgId = object.optInt("endId");
				// The count bounds how many pages are requested, since each chat request subtracts
				// 20.
				friendCount = object.optInt("count");
				getOfflineChatMessage(object.optLong("startId"), object.optLong("endId"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (MsgType.GROUP_OFFLINE_MSG_RESULT.getVal() == messageType) {
			// 讨论组聊天离线消息返回结果
			try {
				JSONArray array = new JSONObject(packet.getStrData()).getJSONArray("list");
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject object = array.getJSONObject(i);
					OfflineGroupCount offineGroupCount = new OfflineGroupCount();
					offineGroupCount.offineMcuMsgId = object.optInt("endId");
					offineGroupCount.MucCount = object.optInt("count");
					long gid = object.optLong("gid");
					// The entry is stored before getOfflineMcuMessage runs, because that method
					// reads and decrements it for this gid; a repeated gid replaces the earlier
					// entry.
					offlineGroupMap.put(gid, offineGroupCount);
					getOfflineMcuMessage(object.optLong("startId"), offineGroupCount.offineMcuMsgId, gid);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * 离线业务组件消息检查
	 * 
	 * @param messageType
	 * @param packet
	 * @return
	 */
	private boolean checkBusinessOfflineMsg(int messageType, Packet<?> packet) {
		boolean result = true;
		if (MsgType.BUSINESS_CHAT_OFFLINE_RESULT.getVal() == messageType) {
			try {
				JSONObject jsonObj = new JSONObject(packet.getStrData());
				long startId = jsonObj.optLong("startId");
				// The end id is kept in a field so that later business query results can tell when
				// the range is finished.
				busOfflineEndMsgId = jsonObj.optLong("endId");
				queryBussinessOfflineMsg(startId, busOfflineEndMsgId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			result = false;
		}
		return result;
	}

	private void checkSysMsg(int messageType) {
		if (MsgType.USER_S2S_REPEAT_LOGIN.getVal() == messageType) {
			// 其它渠道接入,退出登录
			log.e("收到被踢报文1005,退出登录");
			StorageManager.getInstance().clear();
		}
	}

	/**
	 * 离线查询消息
	 * 
	 * @param messageType
	 * @param message
	 */
	private void checkOffineQueryMsg(int messageType, Message<?> message) {
		// 0 means the message is not a query result handled here; 1 is notice, 2 is chat, 3 is
		// group.
		int offineQueryType = 0;
		if (MsgType.NOTICE_OFFLINE_QUERY_RESULT.getVal() == messageType) {
			offineQueryType = 1;
		} else if (MsgType.CHAT_OFFLINE_QUERY_RESULT.getVal() == messageType) {
			offineQueryType = 2;
		} else if (MsgType.GROUP_OFFLINE_MSG_QUERY_RESULT.getVal() == messageType) {
			offineQueryType = 3;
		}
		if (offineQueryType != 0) {
			try {
				JSONObject object = new JSONObject(message.getStrData());
				JSONArray arr = null;
				if (object != null && object.has("list")) {
					arr = object.getJSONArray("list");
				}
				if (arr == null || arr.length() == 0)
					return;
				// Only the last item of the page is used: its id marks where the page ended, and
				// the next request starts one past it.
				object = arr.getJSONObject(arr.length() - 1);
				int currentMsgId = object.optInt("id");
				switch (offineQueryType) {
				case 1:
					// The field is set first because handleOfflinePushMsg sends from
					// offlineStartMsgId, not from its min argument. Example: endId 100 and last id
					// 100 give min 101 > 100, so the next notice group starts.
					offlineStartMsgId = currentMsgId + 1;
					handleOfflinePushMsg(currentMsgId + 1, offlinePushMsgId);
					break;
				case 2:
					// Example: with count 45, requests leave friendCount at 25, then 5, then -15,
					// so the reply to the third request ends paging even if ids remain.
					if (currentMsgId < offlineChatMsgId && friendCount > 0) {
						getOfflineChatMessage(currentMsgId + 1, offlineChatMsgId);
					} else {
						manager.handleEChatStatusChange(5);
					}
					break;
				case 3:
					long gid = object.optLong("gid");
					OfflineGroupCount offineGroupCount = offlineGroupMap.get(gid);
					// Same rule per group, using the counters stored for the gid taken from the
					// page's last item.
					if (currentMsgId < offineGroupCount.offineMcuMsgId && offineGroupCount.MucCount > 0) {
						getOfflineMcuMessage(currentMsgId + 1, offineGroupCount.offineMcuMsgId, gid);
					} else {
						offlineGroupMap.remove(gid);
						manager.handleEChatStatusChange(5);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void checkBusOffineQueryMsg(int messageType, Message<?> message) {
		if (MsgType.BUSINESS_CHAT_OFFLINE_QUERY_RESULT.getVal() == messageType) {
			try {
				JSONObject object = new JSONObject(message.getStrData());
				JSONArray arr = null;
				if (object != null && object.has("list")) {
					arr = object.getJSONArray("list");
				}
				if (arr == null || arr.length() == 0)
					return;
				object = arr.getJSONObject(arr.length() - 1);
				// Business results use "hisId" and long ids. Example: end 50 and last hisId 50
				// give start 51 > 50, so no further query is sent and no status change is
				// reported.
				long currentMsgId = object.optLong("hisId");
				busOfflineStartMsgId = currentMsgId + 1;
				if (busOfflineStartMsgId <= busOfflineEndMsgId) {
					queryBussinessOfflineMsg(busOfflineStartMsgId, busOfflineEndMsgId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 离线消息切换
	 */
	private void handleOfflinePushMsg(long min, long max) {
		// min > max means the current notice group is used up, so the next element of jsonArray is
		// loaded. Past the last element, status 5 is reported and nothing is sent. Otherwise the
		// request uses the fields, which callers set to match min and max.
		try {
			if (min > max) {
				groupTypeCount++;
				if (groupTypeCount >= jsonArray.length()) {
					// 所有离线消息查询完成
					manager.handleEChatStatusChange(5);
					return;
				}
				jsonObj = jsonArray.getJSONObject(groupTypeCount);
				offlineStartMsgId = jsonObj.optInt("startId");
				offlinePushMsgId = jsonObj.optInt("endId");
				groupType = jsonObj.optString("group");
			}
			getOfflinePushMessage(offlineStartMsgId, offlinePushMsgId, groupType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询普通消息
	 */
	private void getOfflinePushMessage(long min, long max, String group)
			throws Exception {
		NoticeOfflineQueryDO noticeOfflineQueryDO = new NoticeOfflineQueryDO();
		noticeOfflineQueryDO.setStartId(min);
		noticeOfflineQueryDO.setEndId(max);
		noticeOfflineQueryDO.setGroup(group);
		Packet<NoticeOfflineQueryDO> packet = PacketUtil.createDefaultPacket(noticeOfflineQueryDO);
		packet.setStrData(((AbstractBizDO) packet.getData()).toJSONString());
		send(packet);
	}

	/**
	 * 查询聊天消息,每次20条
	 */
	private void getOfflineChatMessage(long startId, long endId)
			throws Exception {
		ChatOfflineQueryDO chatOfflineQueryDO = new ChatOfflineQueryDO();
		chatOfflineQueryDO.setStartId(startId);
		chatOfflineQueryDO.setEndId(endId);
		Packet<ChatOfflineQueryDO> packet = PacketUtil.createDefaultPacket(chatOfflineQueryDO);
		packet.setStrData(((AbstractBizDO) packet.getData()).toJSONString());
		send(packet);
		// The decrement happens after the send, so the next result check sees 20 fewer for each
		// request already sent.
		friendCount -= 20;
	}

	/**
	 * 查询讨论组离线消息,每次20条
	 */
	private void getOfflineMcuMessage(long startId, long endId, long gid)
			throws Exception {
		OfflineGroupMsgQueryDO offlineGroupMsgQueryDO = new OfflineGroupMsgQueryDO();
		offlineGroupMsgQueryDO.setStartId(startId);
		offlineGroupMsgQueryDO.setEndId(endId);
		offlineGroupMsgQueryDO.setGid(gid);
		Packet<OfflineGroupMsgQueryDO> packet = PacketUtil.createDefaultPacket(offlineGroupMsgQueryDO);
		packet.setStrData(((AbstractBizDO) packet.getData()).toJSONString());
		send(packet);
		OfflineGroupCount offineGroupCount = offlineGroupMap.get(gid);
		// Requires an entry for gid in offlineGroupMap; the group result handler stores it before
		// the first call.
		offineGroupCount.MucCount -= 20;
	}

	/**
	 * 查询业务组件离线消息
	 * 
	 * @param startId
	 * @param endId
	 * @throws Exception
	 */
	private void queryBussinessOfflineMsg(long startId, long endId)
			throws Exception {
		BusinessOfflineQueryDo businessOfflineQueryDo = new BusinessOfflineQueryDo();
		businessOfflineQueryDo.setStartId(startId);
		businessOfflineQueryDo.setEndId(endId);
		Packet<BusinessOfflineQueryDo> packet = PacketUtil.createDefaultPacket(businessOfflineQueryDo);
		packet.setStrData(((AbstractBizDO) packet.getData()).toJSONString());
		send(packet);
	}

	/**
	 * 内部请求
	 * 
	 * @param packet
	 */
	public void send(Packet<?> packet) {
		MsgRequest request = new MsgRequest();
		// Sent as type 0 with a null callback, so no per-request response handler is attached.
		request.setType(0);
		request.setRequest(packet);
		request.setResponseCB(null);
		manager.send(request);
	}

	/**
	 * Runs for outgoing requests: logout wipes local storage, and any chat, notice or group
	 * offline query reports status 4 to the manager.
	 */
	public void filterOut(MsgRequest request) {
		int messageType = request.getMessageType();
		if (messageType == MsgType.USER_LOGOUT.getVal()) {
			StorageManager.getInstance().clear();
		} else if (MsgType.CHAT_OFFLINE_QUERY.getVal() == messageType
				|| MsgType.NOTICE_OFFLINE_QUERY.getVal() == messageType
				|| MsgType.GROUP_OFFLINE_MSG_QUERY.getVal() == messageType) {
			manager.handleEChatStatusChange(4);
		}
	}

	/**
	 * Paging state for one group: the end id of its offline range and the count still left,
	 * lowered by 20 per query.
	 */
	class OfflineGroupCount {

		private int offineMcuMsgId = 0;
		public int MucCount = 0;

	}

}
