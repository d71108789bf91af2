package com.tb.conf.api.struct.video;

/**
 * 视频采集编码参数. StreamType and CodecType take the ITBAVMacro values; nSpinDegree is the
 * camera rotation.
 */
public class CapVideoConfigure {
	public int nWidth;
	public int nHeight;
	public int nFPS;
	public int nBitRate;
	public int StreamType;
	public int CodecType;
	public int nSpinDegree;
}
