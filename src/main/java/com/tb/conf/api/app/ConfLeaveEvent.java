/*
 * Defers leaving a conference. handlerSendLeaveConf wraps the reason and flags in a message posted
 * 100 ms later on an internal Handler, whose callback routes it to _leaveConf; that calls
 * TBConfMgr.ConfLeave and then notifies the ILeaveConfSink. unInitModule and destroyRes remove
 * pending leave messages, so a leave queued just before either call never runs.
 */
package com.tb.conf.api.app;

import android.os.Handler;
import android.os.Message;

import com.tb.conf.api.TBConfMgr;

/**
 * 离开会议
 */
public class ConfLeaveEvent{
	public ConfLeaveEvent(TBConfMgr confMgr) {
		mTbConfMgr = confMgr;
	}
	
	public void destroyRes() {
		mhandlerConf.removeMessages(CONFHANDLER_LEAVE_CONF_REASONE);
		mleaveConfSink = null;
		mTbConfMgr = null;
	}
	
	public void initMoudle() {

	}
	
	public void unInitModule() {
		mhandlerConf.removeMessages(CONFHANDLER_LEAVE_CONF_REASONE);
		mleaveConfSink = null;
	}
	
	public void setLeaveConfSink(ILeaveConfSink leaveConfSink) {
		mleaveConfSink = leaveConfSink;
	}
	
	public void handlerSendLeaveConf(long reason,boolean bJoin) {
		// Defaults bCloseConf to false.
		handlerSendLeaveConf(reason, bJoin,false);
	}
	
	public void handlerSendLeaveConf(long reason,boolean bJoin,boolean bCloseConf) {
		//直接离开，为了离开做消息的处理
		Message msg = Message.obtain();
		msg.what = CONFHANDLER_LEAVE_CONF_REASONE;
		msg.obj = new ConfLeaveInfo(reason,bJoin,bCloseConf);
		mhandlerConf.sendMessageDelayed(msg, 100);
	}
		
	//处理离开原因
	public boolean handleSelfMessage(Message msg) {
		// Returns true for every message code, including ones it does not handle.
		boolean bHandled = true;
		switch (msg.what) {		
			case CONFHANDLER_LEAVE_CONF_REASONE:
				_leaveConf((ConfLeaveInfo)msg.obj);
				break;
			default:
				break;
		}
		return bHandled;
	}

	private void _leaveConf(ConfLeaveInfo confLeaveInfoTemp) {
		// The flags are passed as reason, bCloseConf, bJoin, an order different from the
		// ConfLeaveInfo constructor.
		_leaveConf(confLeaveInfoTemp.reason, confLeaveInfoTemp.bCloseConf,confLeaveInfoTemp.bJoin);
	}
	
	/**
	 * ConfLeave receives bCloseConf in both branches. The sink is notified for every reason except
	 * 4294967303L, always with bShowWeelCome false.
	 */
	private void _leaveConf(long reason,boolean bCloseConf,boolean bJoin) {
		if(12884902005L == reason) {
			mTbConfMgr.ConfLeave(bCloseConf);
		}else {
			mTbConfMgr.ConfLeave(bCloseConf);
		}
		if(4294967303L != reason) {
			if(mleaveConfSink != null) {
				mleaveConfSink.LeaveConf_leaveReason(reason, bJoin,false,bCloseConf);
			}
		}
	}
	
	//离开会弹出显示
	public interface ILeaveConfSink{
		void LeaveConf_leaveReason(long reason,boolean bJoin,boolean bShowWeelCome,boolean bCloseConf);
	}
		
	private class ConfHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			return handleSelfMessage(msg);
		}	
	}   
	
	private class ConfLeaveInfo {
		public long reason = 0;
		public boolean bJoin = true;
		public boolean bCloseConf = false;
		
		public ConfLeaveInfo(long reason, boolean bJoin,boolean bCloseConf) {
			this.reason = reason;
			this.bJoin = bJoin;
			this.bCloseConf = bCloseConf;
		}
	}  
	
	protected TBConfMgr mTbConfMgr = null;
	/**
	 * Bound to the looper of the constructing thread, so leave handling runs on that thread.
	 */
	protected Handler  mhandlerConf = new Handler(new ConfHandlerCallback());
	private ILeaveConfSink mleaveConfSink = null;
	
	private static final int CONFHANDLER_LEAVE_CONF_REASONE = 4;
}
