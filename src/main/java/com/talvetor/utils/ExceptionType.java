/*
 * Maps numeric server result codes to error kinds, each with a Chinese message. getExceptionType
 * resolves a code to its constant. The response converter in RetrofitUtils uses it to decide
 * whether a response becomes an OperationFailedException.
 */
package com.talvetor.utils;

public enum ExceptionType {
    SYSTEM(-1, "系统异常"),
    PERMISSION(-2, "权限异常"),
    PARAME(-3, "参数异常"),
    VERSION(-4, "版本异常"),
    SIGN(-5, "签名错误"),
    LOGIN(-6, "当前帐号在其他地方登陆"),
    VERSIONTYPE(-7, "版本类型不正确"),
    HOSPTAIL(-8,"错误的医院标识"),
    APPID(-9,"appid错误"),
    CONNECT(-98, "连接错误"),
    MAINTENANCE(-99, "系统维护中"),
    /**
     * UNKNOW is reached only through the switch default, so 0, 200 and 99999 all map to it.
     */
    UNKNOW(99999, "其他异常");

    private final String value;
    private final int code;

    ExceptionType(final int code, final String value) {
        this.value = value;
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public int getCode() {
        return code;
    }

    public static ExceptionType getExceptionType(final int code) {
        // Starting from UNKNOW means any code without a case, such as 0, falls back to it. The
        // converter then decides by the flag field rather than throwing at once.
        ExceptionType ret = ExceptionType.UNKNOW;
        switch (code) {
            case -1:
                ret = ExceptionType.SYSTEM;
                break;
            case -2:
                ret = ExceptionType.PERMISSION;
                break;
            case -3:
                ret = ExceptionType.PARAME;
                break;
            case -4:
                ret = ExceptionType.VERSION;
                break;
            case -5:
                ret = ExceptionType.SIGN;
                break;
            case -6:
                ret = ExceptionType.LOGIN;
                break;
            case -7:
                ret = ExceptionType.VERSIONTYPE;
                break;
            case -8:
                ret = ExceptionType.HOSPTAIL;
                break;
            case -9:
                ret = ExceptionType.APPID;
                break;
            case -98:
                ret = ExceptionType.CONNECT;
                break;
            case -99:
                ret = ExceptionType.MAINTENANCE;
                break;
            default:
                break;
        }
        return ret;
    }
}
