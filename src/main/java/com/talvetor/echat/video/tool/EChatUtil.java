/*
 * Converts between numeric user or group ids and jid strings of the form id/resource, maps chat
 * media names to numeric TYPE_ codes and back, and shows a custom toast near the upper middle of
 * the screen built from an image and a caption. The class also holds the numeric message-kind
 * codes used in chat traffic. For numeric ids, getJidStrByUserId and getUserIdByJidStr undo each
 * other, and getChatType and getChatMedia do the same for the five named media. All methods are
 * static and keep no state.
 */
package com.talvetor.echat.video.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetor.echat.R;
import com.talvetor.echat.core.EChatConfig;

import java.util.UUID;

public class EChatUtil {

	public final static int PACKET_TIMEOUT = 30000;
	
	/**
	 * Media type codes. Only 0, 1, 2, 3 and 7 have names in getChatType and getChatMedia;
	 * TYPE_TENCENT_VIDEO maps to an empty name.
	 */
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_IMG = 1;
	public static final int TYPE_AUDIO = 2;
	public static final int TYPE_CASE = 3;
	public static final int TYPE_TENCENT_VIDEO = 6;
	public static final int TYPE_TBRIDGE_VIDEO = 7;
	
	public static final int USER_S2S_REPEAT_LOGIN = 1005;

	/**
	 * 一对一消息
	 */
	/** 聊天消息 */
	public static final int CHAT = 2000;
	/** 聊天消息返回结果 */
	public static final int CHAT_OFFLINE_RESULT = 2004;
	/** 聊天离线消息查询结果 */
	public static final int CHAT_OFFLINE_QUERY_RESULT = 2006;

	/**
	 * 群消息
	 */
	/** 群消息 */
	public static final int GROUP_MSG = 4004;
	/** 群消息返回结果 */
	public static final int GROUP_UPDATE_RESULT = 4017;
	/** 群解散 */
	public static final int GROUP_DISSOLUTION = 4020;
	/** 群解散通知 */
	public static final int GROUP_DISSOLUTION_NOTICE = 4021;
	/** 群离线消息返回结果 */
	public static final int GROUP_OFFLINE_MSG_RESULT = 4031;
	/** 群离线消息查询结果 */
	public static final int GROUP_OFFLINE_MSG_QUERY_RESULT = 4033;
	/** 退出群通知 */
	public static final int GROUP_QUIT_NOTICE = 4036;
	/** 删除群成员通知 */
	public static final int GROUP_DEL_MEM_NOTICE = 4037;
	/** 新建群通知 */
	public static final int GROUP_CREATE_NOTICE = 4038;
	/** 添加群成员通知 */
	public static final int GROUP_ADD_NOTICE = 4039;
	/** 更新群成员信息通知 */
	public static final int GROUP_MEMBER_UPDATE_NOTICE = 4040;
	/** 通知用户参加群视频 */
	public static final int GROUP_VEDIO_NOTICE = 4041;
	
	
	/**
	 * 私聊系统消息
	 */
	/** 发送消息结果 */
	public static final int PUB_PUSH_MSG_RESULT = 5004;
	/** 推送离线消息返回结果 */
	public static final int PUB_PUSH_OFFLINE = 5018;
	/** 私聊号-离线消息返回结果 */
	public static final int PUB_PUSH_OFFLINE_MSG_RESULT = 5007;

	/**
	 * 推送消息(响应推送服务端消息)
	 */
	public static final int PUSH_RESULT = 6001;

	/**
	 * 系统类消息
	 */
	/** 系统接受通知消息 */
	public static final int NOTICE_OFFLINE_RESULT = 9004;
	/** 系统接受离线消息返回结果 */
	public static final int NOTICE_OFFLINE_QUERY_RESULT = 9006;
	/** 系统消息强制关闭连接 */
	public static final int NOTICE_FORCE_CLOSE_CONNECTION = 9000;
	/** 未授权的IQ消息 */
	public static final int NOTICE_UN_AUTH = 9001;
	/** 公共处理（单独处理系统消息） */
	public static final int NOTICE_COMMON = 9002;
	
	
	
	/**
	 * 好友相关
	 */
	public static final int FRIENDS_APPLY_NOTICE = 3002;
	public static final int FRIENDS_APPLY_ACCEPT_NOTICE = 3004;
	public static final int FRIEND_DELETE_NOTICE = 3052;
  	
	/**
	 * 医掌柜聊天相关
	 */
	public static final int CHAT_FAMILY_DOCTOR = 8000;//医掌柜消息;是chattype
	public static final int CHAT_FAMILY_DOCTOR_OFFLINE = 8006;
	
	/**
	 * 视频相关
	 */
	/** 页面推送类型 */
	public static final int VIDEO_PAGE_POP = 7100;
	/** 邀请者邀请视频 */
	public static final int VIDEO_ENTER = 7101;
	/** 被邀请者操作推送 */
	public static final int VIDEO_OPS = 7102;
	/** 关闭视频推送消息 */
	public static final int VIDEO_CLOSE = 7103;
	/** 拒绝/未接通推送消息 */
	public static final int VIDEO_REFUSE = 7104;
	public static final int VIDEO_INFO = 7301;
	
	/**
	 * 获取用户消息的jid
	 * jid格式：userid/resource
	 * @param userId
	 * @return
	 */
	public static String getJidStrByUserId(long userId){
		// Appends the fixed resource after a slash, e.g. user 42 gives "42/" followed by
		// EChatConfig.RESOURCE_ECHAT.
		return userId+"/"+ EChatConfig.RESOURCE_ECHAT;
	}
	
	/**
	 * 截取出jid对应的userid
	 * jid格式：userid/resource
	 * @param jidStr
	 * @return
	 */
	public static long getUserIdByJidStr(String jidStr){
		// Stays 0 for null, empty or the literal text "null", so callers get 0 and not an
		// exception for those inputs.
		long userId =0;
		if(jidStr!=null && !jidStr.equals("") && !jidStr.equals("null")){
			// Only the part before the first slash is parsed: "42/abc" gives 42 and a bare "42"
			// gives 42. A non-numeric id part makes Long.valueOf throw NumberFormatException.
			int index = jidStr.indexOf("/");
			if(-1!=index){
				userId = Long.valueOf(jidStr.substring(0, index));
			}else{
				userId = Long.valueOf(jidStr);
			}
		}
		return userId;
	}
	
	/**
	 * 截取出jid对应的groupId
	 * jid格式：groupid/resource
	 * @param groupJid
	 * @return
	 */
	public static long getGroupIdByGroupJid(String groupJid){
		// Same parsing rules as getUserIdByJidStr: 0 for null, empty or "null", otherwise the
		// number before the first slash.
		long groupId =0;
		if(groupJid!=null && !groupJid.equals("") && !groupJid.equals("null")){
			int index = groupJid.indexOf("/");
			if(-1!=index){
				groupId = Long.valueOf(groupJid.substring(0, index));
			}else{
				groupId = Long.valueOf(groupJid);
			}
		}
		return groupId;
	}
	
	public static String getGroupJidByGroupId(long groupId){
		// Group jids use the same id/resource format as user jids.
		return groupId+"/"+ EChatConfig.RESOURCE_ECHAT;
	}
	
	public static int getChatType(String mediaType){
		// Unknown or null names fall through to TYPE_TEXT, because each string literal is the
		// receiver of equals and never matches null.
		int type = TYPE_TEXT;
		if("text".equals(mediaType)){
			type = TYPE_TEXT;
		}else if("audio".equals(mediaType)){
			type = TYPE_AUDIO;
		}else if("img".equals(mediaType)){
			type = TYPE_IMG;
		}else if("case".equals(mediaType)){
			type = TYPE_CASE;
		}else if("video".equals(mediaType)){
			// "video" maps to TYPE_TBRIDGE_VIDEO, not TYPE_TENCENT_VIDEO, so
			// getChatMedia(getChatType("video")) gives "video" again.
			type = TYPE_TBRIDGE_VIDEO;
		}
		
		return type;
	}
	
	public static String getChatMedia(int type){
		// Any code without a case, including TYPE_TENCENT_VIDEO, returns the empty string.
		String mediaName = "";
		switch (type) {
		case TYPE_TEXT:
			mediaName = "text";
			break;
		case TYPE_IMG:
			mediaName = "img";
			break;
		case TYPE_AUDIO:
			mediaName = "audio";
			break;
		case TYPE_CASE:
			mediaName = "case";
			break;
		case TYPE_TBRIDGE_VIDEO:
			mediaName = "video";
			break;
		default:
			break;
		}
		return mediaName;
	}
	
	/**
	 * 定制中间显示的toast
	 * @param activity
	 * @param imgId 图片ResourceID
	 * @param showTip 说明的文字
	 */
	public static void showDefineToast(Context activity,int imgId,String showTip){
		// Builds the toast view as a vertical layout with the image above a centred white caption.
		// It has 20 pixels of padding on each side and is drawn on the gh_cm_record_bg background.
		Toast mToast = new Toast(activity);
		LinearLayout mLinearLayout = new LinearLayout(activity);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setPadding(20, 20, 20,20);
		
		ImageView mIv = new ImageView(activity);
		mIv.setImageResource(imgId);
		
		TextView mTv = new TextView(activity);
		mTv.setText(showTip);
		// TextView.setTextSize(float) reads the value in scaled pixels.
		mTv.setTextSize(15);
		mTv.setTextColor(0xffffffff);
		mTv.setGravity(Gravity.CENTER);
		mLinearLayout.addView(mIv);
		mLinearLayout.addView(mTv);
				
		mLinearLayout.setGravity(Gravity.CENTER);
		mLinearLayout.setBackgroundResource(R.drawable.gh_cm_record_bg);

		// Pins the toast to the top with a vertical offset of one third of the screen height, e.g.
		// 640 pixels on a 1920-pixel display.
		int distanceFromTop = DisplayUtil.getLcdHeight(activity) / 3;
		mToast.setView(mLinearLayout);
		mToast.setGravity(Gravity.TOP, 0, distanceFromTop);
		mToast.show();
	}
	
	public static String generatorUUID(){
		
		// Returns a random version 4 UUID in its 36-character hyphenated text form.
		return   UUID.randomUUID().toString();
		
	}
	
	/**
	 * 定制中间显示的toast
	 * @param activity
	 * @param imgId 图片ResourceID
	 * @param showTip 说明的文字
	 */
	public static void showDefineToast(Context activity,int imgId,String showTip,Drawable backDraw){
		// Same layout and placement as the three-argument overload, but with an 11sp caption, 40
		// pixels of top padding, 10 pixels around the caption and an optional caption background.
		Toast mToast = new Toast(activity);
		LinearLayout mLinearLayout = new LinearLayout(activity);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setPadding(20, 40, 20,20);
		
		ImageView mIv = new ImageView(activity);
		mIv.setImageResource(imgId);
		
		TextView mTv = new TextView(activity);
		mTv.setText(showTip);
		mTv.setTextSize(11);
		mTv.setTextColor(0xffffffff);
		mTv.setGravity(Gravity.CENTER);
		mTv.setPadding(10, 10, 10, 10);
		// A null backDraw leaves the caption without its own background, so only the layout
		// background shows behind it.
		if (backDraw != null) {
			mTv.setBackgroundDrawable(backDraw);
		}
		mLinearLayout.addView(mIv);
		mLinearLayout.addView(mTv);
				
		mLinearLayout.setGravity(Gravity.CENTER);
		mLinearLayout.setBackgroundResource(R.drawable.gh_cm_record_bg);

		int distanceFromTop = DisplayUtil.getLcdHeight(activity) / 3;
		mToast.setView(mLinearLayout);
		mToast.setGravity(Gravity.TOP, 0, distanceFromTop);
		mToast.show();
	}
	
}
