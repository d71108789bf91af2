package com.talvetor.echat.base.constants;

/**
 * Channel events passed from ClientResponseHandler to EChatManager.handleEvent, which switches on
 * getVal(): 1 and 2 trigger a reconnect, 0 is only reported.
 */
public enum ChannelStatus {
    CHANNEL_ACTIVE(0), // 连接建立
    CHANNEL_INACTIVE(1), // 连接中断
    CHANNEL_READ_IDLE(2); // 心跳超时

    private int val;

    private ChannelStatus(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
