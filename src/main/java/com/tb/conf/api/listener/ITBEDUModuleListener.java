/*
 * Class-state and roll-call callbacks; a roll-call start gives the initiator and duration, and a
 * stop gives only the initiator.
 */
package com.tb.conf.api.listener;

/**
 * 教育版事件回调.
 */
public interface ITBEDUModuleListener {
	// 课堂状态变化, 2 is in class
	boolean TbConfEduEv_OnRecvModifyMtgStatus(int ecsOld, int ecsNew, long nTimestampStart);

	// 点名开始
	boolean TbConfEduEv_OnRecvCallRollStart(short uidInitiator, int nDuration);

	boolean TbConfEduEv_OnRecvCallRollStop(short uidInitiator);
}
