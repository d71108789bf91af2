/*
 * Groups integer codes for audio close reasons, device fault reasons, voice engine message kinds
 * and output device modes. The same values appear in several groups, e.g. 1 is both a hand close
 * and an open error. A code therefore only has meaning alongside the group it is compared against.
 */
package renmelio.core.audio.audiomarco;

public class TBAudioMacros {
	/**
	 * 音频关闭原因：自己关闭
	 */
	public final static int USER_AUDIO_CLOSE_REASON_HAND = 1;
	/**
	 * 音频关闭原因：离开会议
	 */
	public final static int USER_AUDIO_CLOSE_REASON_LEAVE_CONF = 3;

	/**
	 * 设备错误原因：打开错误
	 */
	public final static int USER_AUDIO_DEVICE_FAULT_REASON_OPEN_ERROR = 1;
	/**
	 * 设备错误原因：没有输入设备
	 */
	public final static int USER_AUDIO_DEVICE_FAULT_REASON_NO_INPUT_DEVICE = 2;
	/**
	 * 设备错误原因：没有输出设备
	 */
	public final static int USER_AUDIO_DEVICE_FAULT_REASON_NO_OUTPUT_DEVICE = 3;

	/**
	 * VOICE ENGINE消息类别：未知
	 */
	public final static int AudioMsgType_UNKNOW = 0;
	/**
	 * VOICE ENGINE消息类别：自己说话音量低
	 */
	public final static int AudioMsgType_MyAudioInputVolumeLow = 1;
	/**
	 * VOICE ENGINE消息类别：自己说话音量正常
	 */
	public final static int AudioMsgType_MyAudioInputVolumeNormal = 2;
	/**
	 * VOICE ENGINE消息类别：下行带宽变好
	 */
	public final static int AudioMsgType__DownStripWidthGood = 3;

	/**
	 * VOICE ENGINE消息类别：下行带宽变差
	 */
	public final static int AudioMsgType__DownStripWidthBad = 4;
	/**
	 * 音频输出设备模式
	 */
	public final static int AUDIO_OUPUT_DEVICE_MODE_UNKNOW = 0;
	public final static int AUDIO_OUPUT_DEVICE_MODE_OTHERS = 1;
	public final static int AUDIO_OUPUT_DEVICE_MODE_SPEAKER = 2;
};
