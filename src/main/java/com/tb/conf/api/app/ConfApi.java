package com.tb.conf.api.app;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.core.confctrl.ConfConfig;

/**
 * 会议接口的资源工厂: builds the conference manager and the events and modules that sit on it,
 * and tears them down again. createResource must run on a thread with a Looper (the events hold
 * Handlers).
 */
public class ConfApi {
	private TBConfMgr mTbConfMgr = null;
	private ConfConfig mconfConfig = null;
	private ConfJoinEvent mconfJoinEvent = null;
	private ConfLeaveEvent mconfLeaveEvent = null;
	private ConfWebServiceEvent mwebServiceEvent = null;
	private ConfBitrateReportModule mconfBitrateReportModule = null;

	public void createResource() {
		mTbConfMgr = new TBConfMgr();
		mconfConfig = new ConfConfig();
		mwebServiceEvent = new ConfWebServiceEvent();
		mconfBitrateReportModule = new ConfBitrateReportModule(mwebServiceEvent);
		mconfJoinEvent = new ConfJoinEvent(this);
		mconfLeaveEvent = new ConfLeaveEvent(mTbConfMgr);
	}

	/**
	 * Terminates the conference (ConfTerm) and drops every object; the getters return null
	 * afterwards.
	 */
	public void destroyResource() {
		if (mconfJoinEvent != null) {
			mconfJoinEvent.shutdown();
			mconfJoinEvent.destroyRes();
			mconfJoinEvent = null;
		}
		if (mconfLeaveEvent != null) {
			mconfLeaveEvent.destroyRes();
			mconfLeaveEvent = null;
		}
		mconfBitrateReportModule = null;
		mwebServiceEvent = null;
		mconfConfig = null;
		mTbConfMgr = null;
	}

	// 加入会议前
	public void initModule() {
		mconfLeaveEvent.initMoudle();
	}

	// 离开会议后, clears the join data so the next join starts clean
	public void unInitModule() {
		mconfJoinEvent.unInitMoudle();
		mconfLeaveEvent.unInitModule();
	}

	public TBConfMgr getTbConfMgr() {
		return mTbConfMgr;
	}

	public ConfConfig getConfConfig() {
		return mconfConfig;
	}

	public ConfJoinEvent getConfJoinEvent() {
		return mconfJoinEvent;
	}

	public ConfLeaveEvent getConfLeaveEvent() {
		return mconfLeaveEvent;
	}

	public ConfWebServiceEvent getWebServiceEvent() {
		return mwebServiceEvent;
	}

	public ConfBitrateReportModule getConfBitrateReportModule() {
		return mconfBitrateReportModule;
	}
}
