/*
 * Lists error kinds, each with a numeric code and a user-facing message.
 */
package com.talvetor.echat.base.constants;

public enum ExcCode {
    CHANNEL_EXC(100, "连接服务器异常"),// 网络连接异常
    CHANNEL_INACTIVE_EXC(101, "连接中断异常"),// 连接中断异常
    CHANNEL_READ_IDLE_EXC(102, "心跳超时异常"),// 心跳超时异常
    SERVICE_BIND_EXC(110, "绑定后台服务异常"), // 服务绑定异常
    /**
     * Shares its message with SERVICE_BIND_EXC, so only getVal tells the two apart.
     */
    SERVICE_REMOTE_EXC(111, "绑定后台服务异常"), // 服务远程调用异常
    MSG_PARSE_EXC(120, "解析数据异常"), // 解析数据异常
    MSG_TIMEOUT_EXC(121, "请求数据超时"), // 请求超时

    ECHAT_INIT_EXC(200, "EChat初始化异常"),//eChat初始化异常

    ;

    private int code;
    private String message;

    private ExcCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Returns the numeric code given in the constant's declaration.
     */
    public int getVal() {
        return code;
    }

    public String getMsg() {
        return message;
    }
}
