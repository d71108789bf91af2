/*
 * Request body for the paged group list, type GROUP_LIST (4002); the paging fields and toJSON come
 * from AbstractPageResultDO.
 */
package com.talvetor.echat.ss.common.protocol.biz.group;

import com.talvetor.echat.ss.common.protocol.biz.AbstractPageResultDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

/**
 * 群列表，分页查询；报文体只有分页字段
 */
public class GroupListDO extends AbstractPageResultDO {

	@Override
	public MsgType supportMsgType() {
		return MsgType.GROUP_LIST;
	}
}
