/*
 * Shared constants and helpers for the chat client. The integer codes are protocol message types
 * grouped by range: 9xxx notices, 2xxx chat, 3xxx friends, 4xxx groups, 5xxx public accounts, 6001
 * push and 7xxx video. EchatPushReceiver compares these against the type in each incoming message
 * header. The TYPE_ codes are a separate numbering for kinds of chat content. The helpers build
 * random UUID strings and extract the numeric id from a user or group JID string.
 */
package net.fenriza.chengdutkt.echat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.UUID;

public class EChatUtil {

    /**
     * These values are compared against the short message type that EchatPushReceiver copies into
     * each header, so each must stay within the short range.
     */
    public static final int NOTICE_FORCE_CLOSE_CONNECTION = 9000;   //强制关闭连接
    public static final int NOTICE_UN_AUTH = 9001;   //没通过认证
    public static final int NOTICE_COMMON = 9002;   //通知通用消息
    public static final int NOTICE_OFFLINE_RESULT = 9004;   //离线系统消息的获取结果
    public static final int NOTICE_OFFLINE_QUERY_RESULT = 9006;   //离线系统消息的查询结果

    /**
     * When EchatPushReceiver receives this type it logs the user out and reports a conflict error.
     */
    public static final int USER_S2S_REPEAT_LOGIN = 1005;

    public static final int CHAT = 2000;  //聊天消息,包括多点登录消息的同步
    public static final int CHAT_OFFLINE_RESULT = 2004;  //离线聊天消息的获取结果
    public static final int CHAT_OFFLINE_QUERY_RESULT = 2006;  //离线聊天消息的查询结果

    public static final int FRIENDS_APPLY_NOTICE = 3002; //好友申请通知
    public static final int FRIENDS_APPLY_ACCEPT_NOTICE = 3004; //好友申请通过通知
    public static final int FRIEND_DELETE_NOTICE = 3052; //删除好友通知

    public static final int GROUP_VEDIO_NOTICE = 4041; // 讨论组视频通知
    public static final int GROUP_MSG = 4004; // 群的消息
    public static final int GROUP_OFFLINE_MSG_RESULT = 4031;//群的离线消息同步
    public static final int GROUP_OFFLINE_MSG_QUERY_RESULT = 4033;//群的离线消息获取结果
    public static final int GROUP_CREATE_NOTICE = 4038;//群创建通知  (创建了组的用户收到)
    public static final int GROUP_QUIT_NOTICE = 4036;//退出群的通知
    public static final int GROUP_DEL_MEM_NOTICE = 4037;//删除群成员的通知
    public static final int GROUP_DISSOLUTION_NOTICE = 4021;//解散群的通知
    public static final int GROUP_ADD_NOTICE = 4039;//新增群成员的通知
    public static final int GROUP_UPDATE_RESULT = 4017;//群信息修改结果
    public static final int GROUP_DISSOLUTION = 4020;//解散群
    public static final int GROUP_MEMBER_UPDATE_NOTICE = 4040;//群成员信息更新通知

    public static final int PUB_PUSH_MSG_RESULT = 5004; //公众号消息
    public static final int PUB_PUSH_OFFLINE_MSG_RESULT = 5007; //离线消息
    public static final int PUB_PUSH_OFFLINE = 5018; //公众号消息 - 不拉取

    public static final int PUSH_RESULT = 6001;

    public static final int PACKET_TIMEOUT = 30 * 1000; // 超时时间

    public static final int VIDEO_PAGE_POP = 7100; //视频popup页面 - 离开房间
    public static final int VIDEO_ENTER = 7101; // 视频popup页面 - 进入房间
    public static final int VIDEO_OPS = 7102; // 视频popup页面 - 操作类型
    public static final int VIDEO_CLOSE = 7103;  // popup页面 - 关闭popup
    public static final int VIDEO_INFO = 7301; //Tbridge消息 - 视图成员操作


    /**
     * These content-kind codes do not use the values 4 and 5, and they are not protocol message
     * types, so they must not be compared against a header type.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMG = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_CASE = 3;
    public static final int TYPE_TENCENT_VIDEO = 6;
    public static final int TYPE_TBRIDGE_VIDEO = 7;


    public static void showDefineToast(Context context, int id, String word) {
    }


    public static void showDefineToast(Context context, int id, String word, Drawable tipBg) {
    }


    public static String getChatMedia(int type) {
        return "";
    }

    public static int getChatType(String type) {
        return EChatUtil.TYPE_TEXT;
    }


    /**
     * Returns a random version 4 UUID in its 36-character hyphenated form, different on each call.
     */
    public static String generatorUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns 0 for null, an empty string or the literal text "null". Otherwise it parses the
     * digits before the first '/', so "123/android" gives 123 and "456" gives 456. A prefix that
     * is not a valid long, including the empty prefix of "/x", makes Long.valueOf throw
     * NumberFormatException.
     */
    public static long getUserIdByJidStr(String userId) {
        if (userId != null && !userId.equals("") && !userId.equals("null")) {
            long uid = 0;
            int start = userId.indexOf("/");
            // indexOf returns -1 when there is no '/', so the whole string is parsed.
            if (-1 == start) {
                uid = Long.valueOf(userId);
            } else {
                uid = Long.valueOf(userId.substring(0, start));
            }
            return uid;
        } else {
            return 0;
        }
    }

    /**
     * Works the same way as getUserIdByJidStr: "789/res" gives 789, and null, "" or "null" give 0.
     */
    public static long getGroupIdByGroupJid(String groupJid) {
        if (groupJid != null && !groupJid.equals("") && !groupJid.equals("null")) {
            long gid = 0;
            int start = groupJid.indexOf("/");
            if (-1 == start) {
                gid = Long.valueOf(groupJid);
            } else {
                gid = Long.valueOf(groupJid.substring(0, start));
            }
            return gid;
        } else {
            return 0;
        }
    }
}
