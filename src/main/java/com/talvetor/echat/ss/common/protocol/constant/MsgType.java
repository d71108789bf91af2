package com.talvetor.echat.ss.common.protocol.constant;

/**
 * 报文类型，按千位分组：1000 用户，2000 单聊，3000 好友，4000 讨论组，5000 公众号，6000 订阅，
 * 7000 视频，8000 业务组件，9000 系统通知。The values go on the wire as a short and must agree
 * with the int codes in EChatUtil (app and video copies).
 */
public enum MsgType {
	ACK(1), // 收到报文的确认(QoS ONCE_SECCUSS)

	USER_FAST_LOGIN(1001), // 使用token登录
	USER_LOGOUT(1002), // 退出登录
	USER_S2S_REPEAT_LOGIN(1005), // 其它渠道登录,被踢下线

	CHAT(2000), // 聊天消息,包括多点登录消息的同步
	CHAT_HIS(2002), // 聊天历史查询
	CHAT_OFFLINE_RESULT(2004), // 离线聊天消息的获取结果
	CHAT_OFFLINE_QUERY(2005), // 离线聊天消息查询
	CHAT_OFFLINE_QUERY_RESULT(2006), // 离线聊天消息的查询结果

	FRIENDS_APPLY(3001), // 好友申请
	FRIENDS_APPLY_NOTICE(3002), // 好友申请通知
	FRIENDS_APPLY_ACCEPT(3003), // 处理好友申请
	FRIENDS_APPLY_ACCEPT_NOTICE(3004), // 好友申请通过通知
	FRIENDS_APPLY_LIST(3005), // 好友申请列表
	FRIENDS_APPLY_STATUS_QUERY(3006), // 好友申请状态查询
	FRIEND_LIST(3010), // 好友列表
	FRIEND_GROUP_LIST(3020), // 好友分组列表
	FRIEND_GROUP_ADD(3021), // 新增好友分组
	FRIEND_GROUP_UPDATE(3022), // 修改好友分组
	FRIEND_GROUP_DELETE(3023), // 删除好友分组
	FRIEND_GROUP_CHANGE(3024), // 好友移动到其它分组
	FRIEND_SHIELD(3030), // 好友消息屏蔽设置
	FRIEND_DELETE(3051), // 删除好友
	FRIEND_DELETE_NOTICE(3052), // 删除好友通知

	GROUP_CREATE(4001), // 创建群
	GROUP_LIST(4002), // 群列表
	GROUP_DETAIL_BY_ID(4003), // 群详情
	GROUP_MSG(4004), // 群的消息
	GROUP_MEMBER(4005), // 群成员列表
	GROUP_ADD(4006), // 新增群成员
	GROUP_DEL_MEM(4007), // 删除群成员
	GROUP_QUIT(4008), // 退出群
	GROUP_SHIELD(4009), // 群消息屏蔽设置
	GROUP_HIS(4010), // 群聊天历史查询
	GROUP_UPDATE(4016), // 群信息修改
	GROUP_UPDATE_RESULT(4017), // 群信息修改结果
	GROUP_DISSOLUTION(4020), // 解散群
	GROUP_DISSOLUTION_NOTICE(4021), // 解散群的通知
	GROUP_OFFLINE_MSG_RESULT(4031), // 群的离线消息同步
	GROUP_OFFLINE_MSG_QUERY(4032), // 群的离线消息查询
	GROUP_OFFLINE_MSG_QUERY_RESULT(4033), // 群的离线消息获取结果
	GROUP_QUIT_NOTICE(4036), // 退出群的通知
	GROUP_DEL_MEM_NOTICE(4037), // 删除群成员的通知
	GROUP_CREATE_NOTICE(4038), // 群创建通知
	GROUP_ADD_NOTICE(4039), // 新增群成员的通知
	GROUP_MEMBER_UPDATE_NOTICE(4040), // 群成员信息更新通知
	GROUP_VEDIO_NOTICE(4041), // 讨论组视频通知

	PUB_PUSH_MSG_RESULT(5004), // 公众号消息
	PUB_PUSH_OFFLINE_MSG_RESULT(5007), // 公众号离线消息
	PUB_PUSH_OFFLINE(5018), // 公众号消息 - 不拉取

	PUSH_RESULT(6001), // 订阅推送

	VEDIO_INVITE(7100), // 视频邀请，被邀请方收到同类型推送
	VEDIO_ACCEPT(7101), // 接受邀请进入视频
	VEDIO_OPS(7102), // 视频操作(取消邀请、忙线等)
	VEDIO_HANGUP(7103), // 挂断/关闭视频
	VEDIO_REFUSE(7104), // 拒绝视频邀请
	VEDIO_MUTILINVITE(7105), // 多人视频邀请
	VEDIO_ADD_MEETING(7106), // 加入已存在的视频
	VEDIO_STATUS_CHECK(7200), // 视频状态查询
	VEDIO_STATUS_RESULT(7201), // 视频状态查询结果
	VEDIO_INFO_QUERY(7300), // 视频房间信息查询
	VEDIO_INFO_RESULT(7301), // 视频房间信息
	VEDIO_MEMBER_STATUS_NOTICE(7302), // 视频成员状态通知
	VEDIO_MEETING_INFO_QUERY(7303), // 按业务查询已存在的视频

	BUSINESS_CHAT(8000), // 业务组件聊天(家庭医生)
	BUSINESS_CHAT_OFFLINE_RESULT(8004), // 业务组件离线消息的获取结果
	BUSINESS_CHAT_OFFLINE_QUERY(8005), // 业务组件离线消息查询
	BUSINESS_CHAT_OFFLINE_QUERY_RESULT(8006), // 业务组件离线消息的查询结果

	NOTICE_FORCE_CLOSE_CONNECTION(9000), // 强制关闭连接
	NOTICE_UN_AUTH(9001), // 没通过认证
	NOTICE_COMMON(9002), // 通知通用消息
	NOTICE_OFFLINE_RESULT(9004), // 离线系统消息的获取结果(旧版本)
	NOTICE_OFFLINE_QUERY(9005), // 离线系统消息查询
	NOTICE_OFFLINE_QUERY_RESULT(9006), // 离线系统消息的查询结果
	NOTICE_OFFLINE_RESULT_NEW(9007), // 离线系统消息的获取结果(新版本,按分组)
	ASK_APP_VERSION(9010); // 查询应用版本

	private int val;

	private MsgType(int val) {
		this.val = val;
	}

	public int getVal() {
		return val;
	}
}
