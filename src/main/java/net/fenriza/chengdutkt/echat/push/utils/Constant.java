/*
 * Collects the push and messaging constants shared by other code: a storage folder path, broadcast
 * action names, message type codes and message state codes. All values are compile-time constants
 * except the folder path, which is computed once when the class is initialized. The two code sets
 * reuse numbers, and -1 is both an XMPP error type and a deleted state, so a code only has meaning
 * next to the field it came from.
 */
package net.fenriza.chengdutkt.echat.push.utils;

import android.os.Environment;

public class Constant {

	/**
	 * Read from external storage at class initialization and never refreshed afterwards.
	 */
	public static final String GUAHAO_FORDER = Environment
			.getExternalStorageDirectory().getPath() + "/guahao";

	// /////////////////////////////////////////////////////////////////////////////////////////
	// 广播action
	// 用户最新评论消息
	public static final String JIANGSU_APP_MEG = "jiangsu_app_msg";
	// 就诊人费用单消息
	public static final String JIANGSU_EXPENSES_MEG = "jiangsu_expenses_msg";

	/**
	 * Action names match by exact text, so a changed value must change in every sender and
	 * receiver that uses it.
	 */
	public static final String PUSH_REPORT_NOTIFY = "push_report_notify";
	public static final String PUSH_YUYUE_NOTIFY = "push_hospital_order_notify";
	public static final String PUSH_BROADCAST = "broadcast";
	// 登录超时广播
	public static final String LOGIN_TIMEOUT_BROADCAST = "broadcast_login_timeout";
	// xmpp登出广播
	public static final String XMPP_LOGOUT_BROADCAST = "broadcast_xmpp_logout";
	// 版本过低广播
	public static final String VERSION_ERROR_BROADCAST = "broadcast_version_too_low";

	/**
	 * 开启推送服务接受消息广播actioin
	 */
	public static final String PUSH_MESSAGE_RECEIVER = "com.talvetor.palm.wuhantongji.receiver";

	/**
	 * xmpp异常
	 */
	public static final int MESSAGE_XMPP_ERROR = -1;
	/**
	 * 公告
	 */
	public static final int MESSAGE_NOTIFY = 1;
	/**
	 * 报告单更新提醒
	 */
	public static final int MESSAGE_REPORT_NOTIFY = 2;

	/**
	 * 预约提醒
	 */
	public static final int MESSAGE_YUYUE_NOTIFY = 3;
	
	/**
	 * 医生讲堂
	 */
	public static final int MESSAGE_DOCTOR_LECTURE = 4;
	/**
	 * 主页活动推荐
	 */
	public static final int MESSAGE_HOME_PIC = 5;
	/**
	 * 消息删除;
	 */
	public static final int STATEDELETE = -1;

	/**
	 * 消息未读
	 */
	public static final int STATEUNREAD = 1;

	/**
	 * 消息已读
	 */
	public static final int STATEREAD = 2;

	/**
	 * 消息发送中
	 */
	public static final int STATESENDING = 3;

	/**
	 * 消息发送失败
	 */
	public static final int STATEFAULT = 4;
	
	/**
	 * 消息发送成功
	 */
	public static final int STATESUCCESS = 5;
	/**
	 * 接收成功
	 */
	public static final int STATE_RECEIVE_SUCCESS = 6;
}
