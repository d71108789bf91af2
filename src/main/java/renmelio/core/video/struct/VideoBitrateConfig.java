/*
 * Holds encoder bitrate settings: a start of 256k, a cap of 512k and auto-adjust level 0 unless
 * changed.
 */
package renmelio.core.video.struct;

/**
 ***************************************************************************************
 * @brief 视频编码码率配置
 ***************************************************************************************
 */
public class VideoBitrateConfig
{
	public int nVideoEncodeInitBitrate = 256;	//!< 初始码率(k)
	public int nVideoEncodeMaxBitrate = 512;	//!< 最大码率(k)
	public int mnAutoAdjustBitrateLevel = 0;	//!< 自动调整码率级别
}
