/*
 * Request body for the paged friend list, type FRIEND_LIST (3010); the paging fields and toJSON
 * come from AbstractPageResultDO.
 */
package com.talvetor.echat.ss.common.protocol.biz.friend;

import com.talvetor.echat.ss.common.protocol.biz.AbstractPageResultDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

/**
 * 好友列表，分页查询；报文体只有分页字段
 */
public class FriendListDO extends AbstractPageResultDO {

	@Override
	public MsgType supportMsgType() {
		return MsgType.FRIEND_LIST;
	}
}
