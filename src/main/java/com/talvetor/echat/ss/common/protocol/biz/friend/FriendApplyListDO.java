/*
 * Adds no fields and no toJSON of its own; the page fields are 0 until set.
 */
package com.talvetor.echat.ss.common.protocol.biz.friend;

import com.talvetor.echat.ss.common.protocol.biz.AbstractPageResultDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

/**
 * 好友申请列表，分页查询；报文体只有分页字段
 */
public class FriendApplyListDO extends AbstractPageResultDO {

	@Override
	public MsgType supportMsgType() {
		return MsgType.FRIENDS_APPLY_LIST;
	}
}
