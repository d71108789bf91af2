/*
 * Plain int codes for audio play mode, video scale type, stream format, codec type, colour space
 * and audio processing type. Values overlap across groups, for example 1 means Streaming, FIT, ES,
 * H264, I420 and AEC, so a value only has meaning together with the parameter it is given to.
 * Audio codecs start at 100 so they do not collide with the video codec codes.
 */
package com.tb.conf.api.enumeration;

public class ITBAVMacro {
    /**
     * 放音模式，适用于小设备，性能不强的场景，一般上层应用用不上
     */
	public static final int AudioPlayMode_Voice = 0;
    /**
     * 放音模式，流媒体/通话/音频文件播放及会议室等需要播放音频的场景
     */
	public static final int AudioPlayMode_Streaming = 1;

    /**
     * 尺寸缩放模式：保持原比例，不裁剪，不拉伸, 需要填充的区域，重复第一个像素的颜色，为了避免黑边，建议上层控件通过对边重复像素
     */
    public static final int AVSCALETYPE_FIT = 1;
    /**
     * 尺寸缩放模式：保持原比例，裁剪，不拉伸
     */
    public static final int AVSCALETYPE_FILL = 2;

    /**
     * 尺寸缩放模式：全屏，拉伸，不裁剪。
     */
    public static final int AVSCALETYPE_FULL_SCALE = 3;

    /**
     * 音视频流类型，未定义
     */
    public static final int AVStreamType_None = 0;
    /**
     * 音视频流类型，原始流格式
     */
    public static final int AVStreamType_ES = 1;
    /**
     * 音视频流类型，MPEG2-TS流格式
     */
    public static final int AVStreamType_TS = 2;
    /**
     * RTP传输格式
     */
    public static final int AVStreamType_RTP = 3;

    /**
     * 未定义
     */
    public static final int AVCodecType_None = 0;
    /**
     * H264
     */
    public static final int AVCodecType_H264 = 1;

    /**
     * 音频编码类型
     */
    public static final int AVCodecType_ISAC = 100;
    /**
     * G.711 mu-law and A-law, iLBC, and L16 (linear 16-bit PCM) follow iSAC at 101 to 104.
     */
    public static final int AVCodecType_PCMU = 101;
    public static final int AVCodecType_PCMA = 102;
    public static final int AVCodecType_ILBC = 103;
    public static final int AVCodecType_L16 = 104;

    /**
     * 未定义类型
     */
    public static final int AVColorSpace_None = 0;
    /**
     * I420
     */
    public static final int AVColorSpace_I420 = 1;
    /**
     * NV12
     */
    public static final int AVColorSpace_NV12 = 2;
    /**
     * RGB32
     */
    public static final int AVColorSpace_RGB32 = 3;

    /**
     * Audio processing steps: echo cancellation, noise suppression, automatic gain control and
     * voice activity detection; 0 is the invalid value.
     */
    public static final int AduioProcessType_INVALID = 0;
    public static final int AduioProcessType_AEC = 1;
    public static final int AduioProcessType_NS = 2;
    public static final int AduioProcessType_AGC = 3;
    public static final int AduioProcessType_VAD = 4;
}
