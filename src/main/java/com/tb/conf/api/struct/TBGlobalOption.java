package com.tb.conf.api.struct;

/**
 * 会议全局选项. permission bits are the ones every attendee gets: 1 send audio, 2 send video,
 * 4 annotate.
 */
public class TBGlobalOption {
	public int permission;
}
