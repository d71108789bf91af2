package com.tb.conf.api.struct;

/**
 * 用户某一视频通道的状态. status bits: 0x200 requested, 0x400 open, 0x800000 closed by a device
 * fault.
 */
public class RosterVideoStatusEx {
	public int channelId;
	public int status;

	public RosterVideoStatusEx(int channelId, int status) {
		this.channelId = channelId;
		this.status = status;
	}
}
