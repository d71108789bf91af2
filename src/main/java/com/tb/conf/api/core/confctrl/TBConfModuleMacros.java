/*
 * Single-bit flags for conference feature modules, combined with bitwise OR into the mask given to
 * ConfConfig.setModule; for example audio plus video is 0x03.
 */
package com.tb.conf.api.core.confctrl;

/**
 * 会议中功能组件宏定义
 */
public class TBConfModuleMacros {
    public static final int module_audio = 0x01;
    public static final int module_video = 0x02;
    public static final int module_appshare = 0x04;
    public static final int module_docshare = 0x08;
    public static final int module_whiteboard = 0x10;
    public static final int module_videoscaner = 0x20;

    public static final int module_confset = 0x80;
    public static final int module_userlist = 0x100;
    public static final int module_edu = 0x200;
    public static final int module_conf_toolbar = 0x400;

}
