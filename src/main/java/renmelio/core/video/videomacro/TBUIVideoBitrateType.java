/*
 * Maps small integer bitrate levels to bitrate values: getBitrate turns levels 1 to 5 into 32, 64,
 * 128, 256 or 512, in the unit the level comments mark as k.
 */
package renmelio.core.video.videomacro;

/**
 ***************************************************************************************
 * @brief 视频码流相关变量
 ***************************************************************************************
 */
public class TBUIVideoBitrateType
{
	//!< 保留
    public static final int BitrateType_UNKNOW    = 0;
    //!< 32k
    public static final int BitrateType_32        = 1;
    //!< 64k
    public static final int BitrateType_64        = 2;
    //!< 128k
    public static final int BitrateType_128       = 3;
    //!< 256k
    public static final int BitrateType_256       = 4;
    //!< 512k
    public static final int BitrateType_512       = 5;
    
    /**
     * @brief 根据码流级别获取码流值
     * @param enumBitrateType 码流类型（级别）
     * @return 根据级别返回实际码流值
     */
    public static int getBitrate(int enumBitrateType)
    {
    	int bitrate;
    	switch (enumBitrateType) 
    	{
		case BitrateType_32:
			bitrate = 32;
			break;
		case BitrateType_64:
			bitrate = 64;
			break;
		case BitrateType_128:
			bitrate = 128;
			break;
		case BitrateType_256:
			bitrate = 256;
			break;
		case BitrateType_512:
			bitrate = 512;
			break;
		// Any level outside 1 to 5, including BitrateType_UNKNOW, lands here, so the caller gets 0
		// and no exception; for example getBitrate(6) returns 0.
		default:
			bitrate = 0;
			break;
		}
    	return bitrate;
    }

}
