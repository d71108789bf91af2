/*
 * Takes a user from page-supplied JSON to a joined conference. preWebJoinConf parses the JSON into
 * a TbJoinConfInfo and, depending on whether a meeting id was given, chooses between creating a
 * meeting and joining one directly; createOrJoinConfWebService then starts the matching
 * asynchronous web-service call. The inner listener classes record each result, advance
 * mnJoinConfStatus and report to an IWebConfListener. After a successful web join,
 * joinConfByService hands the returned command line to TBConfMgr and starts the heartbeat. Every
 * entry point checks the shared status integer, and initConf must run first because it creates
 * mjoinConfInfo.
 */
package com.tb.conf.api.app;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.loopj.android.http.Base64;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.app.struct.TbJoinConfInfo;
import com.tb.webservice.api.AsyncBaseCallWS;
import com.tb.webservice.api.ITbWebListener;
import com.tb.webservice.base.BaseResultDTO;
import com.tb.webservice.struct.conf.CreateConfInfo;
import com.tb.webservice.struct.conf.CreateConfReturnDTO;
import com.tb.webservice.struct.conf.JoinConfDTO;
import com.tb.webservice.struct.conf.JoinConfReturnDTO;

import java.security.cert.Certificate;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfJoinEvent {
	/**
	 * Keeps the ConfApi, which later supplies the conference manager, the web-service events and
	 * the bitrate report module.
	 */
	public ConfJoinEvent(ConfApi confapi) {
		mconfApi = confapi;
	}
	/**
	 * Initializes the native manager with the log directory, then runs mobile init with a layout
	 * taken from the conference type: 1 gives 1, while 0 or any other value gives 3. It creates a
	 * fresh join-info holder and always returns 0.
	 */
	public int initConf(boolean bAsVideoMeeting, String szLogDir,int iConfTpye) {
		int nRet = 0;
		int nLayoutType = _getLayoutType(iConfTpye);
		mTbConfMgr = mconfApi.getTbConfMgr();
		mTbConfMgr.ConfInit(szLogDir);
		mTbConfMgr.ConfMobileInit(false, nLayoutType, bAsVideoMeeting);
		mjoinConfInfo = new TbJoinConfInfo();
		return nRet;
	}
	
	/**
	 * Stops the heartbeat before dropping references; any later call that reaches mTbConfMgr,
	 * mconfApi or mjoinConfInfo will dereference null.
	 */
	public void destroyRes() {
		mHandlerHeartbeat.removeCallbacks(mrunableHeartbeat);
		
		mTbConfMgr = null;
		mconfApi = null;
		mjoinConfInfo = null;
		mszAppKey = null;
	}
	
	/**
	 * 主要是清空会议相关的数据，以便下次重新进入会议
	 */
	public void unInitMoudle() {
		// Pending create and join tasks are cancelled before the fields their listeners write into
		// are cleared.
		cancelCreateConfWebService();
		cancelJoinWebService();
		
		mWebConfListener = null;
		// Going back to jcs_init lets the next preWebJoinConf choose a path again; siteName is not
		// cleared, so it carries over to the next meeting.
		mnJoinConfStatus = EnmuJoinConfStatus.jcs_init;
		mjoinConfInfo.meetingId = null;
		mjoinConfInfo.userSequenceId = null;
		mjoinConfInfo.cmdLineJson = null;
		mjoinConfInfo.userDisplayName = null;
		mjoinConfInfo.meetingPassword = null;
		mjoinConfInfo.userName = null;
		mjoinConfInfo.meetingCreatConfDN = null;
		mjoinConfInfo.meetingHostPwd = null;
		mjoinConfInfo.meetingTopic = null;
		mjoinConfInfo.userType = 0;
		mjoinConfInfo.headPortait = null;
		
		mCa = null;
	}
	
	//关闭会议
	public void shutdown() {
		// The sink listener is cleared first, then the conference manager is terminated.
		mTbConfMgr.setOnConfSinkListener(null);
		mTbConfMgr.ConfTerm();
	}
	
	//页面数据预处理
	public int preWebJoinConf(String strJson) {
		// Returns 0 on success and 1 when the JSON can't be parsed; on failure the status is left
		// unchanged.
		int nRet = 1;
		try {
			nRet = 0;
			parsonJsonConfData(strJson);
			
			// With no meeting id the user creates a meeting first; otherwise the given meeting is
			// joined through the web service.
			if(TextUtils.isEmpty(mjoinConfInfo.meetingId)) {
				mnJoinConfStatus = EnmuJoinConfStatus.jcs_pre_create_conf;
			}else {
				mnJoinConfStatus = EnmuJoinConfStatus.jcs_pre_join_web_conf;
			}
		} catch (JSONException e) {
			LOG.error("preWebJoinConf, parse json fail,leave conf");
			e.printStackTrace();
			nRet = 1;
		}
		return nRet;
	}
	
	public void startHeartbeat() {	
		// Runs the heartbeat at once; the runnable re-posts itself, so it only ends when
		// stopHeartbeat or destroyRes removes it.
		mHandlerHeartbeat.post(mrunableHeartbeat);
	}
	
	public void stopHeartbeat() {	
		mHandlerHeartbeat.removeCallbacks(mrunableHeartbeat);
	}

	/**
	 * parsonJsonConfData later overrides these values if the JSON carries "appkey" or "sitename".
	 */
	public void initConfData(String confappkey,String sitename) {
		mszAppKey = confappkey;
		mjoinConfInfo.siteName = sitename;
	}
	
	/**
	 * Copies recognized keys into mjoinConfInfo and mszAppKey. Keys absent from the JSON keep
	 * their earlier values, "conversationType" is skipped, and unknown keys are only logged. A
	 * value of the wrong type makes getString or getInt throw JSONException, which preWebJoinConf
	 * turns into a return of 1. When nothing is thrown it returns true.
	 */
	public boolean parsonJsonConfData(String strJson) throws JSONException {
		LOG.debug("parsonJsonConfData:"+strJson);
		JSONObject reader = new JSONObject(strJson);

		String key;
		Iterator<?> it = reader.keys();
		while (it.hasNext()) {
			key = (String) it.next();
			
			if (key.equals("meetingId")) {
				mjoinConfInfo.meetingId = reader.getString(key);
				continue;
			}
			if (key.equals("displayname")) {
				mjoinConfInfo.userDisplayName = reader.getString(key);
				continue;
			}
			if (key.equals("username")) {
				mjoinConfInfo.userName = reader.getString(key);
				continue;
			}
			if (key.equals("meetingPassword")) {
				mjoinConfInfo.meetingPassword = reader.getString(key);
				continue;
			}
			if (key.equals("meetingHostPwd")) {
				mjoinConfInfo.meetingHostPwd = reader.getString(key);
				continue;
			}
			if (key.equals("meetingTopic")) {
				mjoinConfInfo.meetingTopic = reader.getString(key);
				continue;
			}
			if (key.equals("createconf_displayname")) {
				mjoinConfInfo.meetingCreatConfDN = reader.getString(key);
				continue;
			}
			if (key.equals("userType")) {
				mjoinConfInfo.userType = reader.getInt(key);
				continue;
			}
			
			if (key.equals("conversationType")) {
				continue;
			}
			
			if (key.equals("headPortrait")) {
				mjoinConfInfo.headPortait = reader.getString(key);
				continue;
			}
			
			if (key.equals("sitename")) {
				mjoinConfInfo.siteName = reader.getString(key);
				continue;
			}
			if (key.equals("appkey")) {
				mszAppKey = reader.getString(key);
				continue;
			}
			LOG.error("parsonJsonConfData,key:"+key);
		}
		
		// An empty or missing topic is replaced by a fixed default.
		if(TextUtils.isEmpty(mjoinConfInfo.meetingTopic)) {
			mjoinConfInfo.meetingTopic = "admin conference";
		}
		return true;
	}
	public boolean createOrJoinConfWebService(Context context) {
		boolean bSucess = true;
		// Only the two pre states start a call, and the status moves to the in-progress state
		// first. A second call in a row therefore finds an in-progress state and returns false.
		switch (mnJoinConfStatus) {
		case EnmuJoinConfStatus.jcs_pre_create_conf:
			mnJoinConfStatus = EnmuJoinConfStatus.jcs_createing_conf;
			createConfWebService(context);
			break;
		case EnmuJoinConfStatus.jcs_pre_join_web_conf:
			mnJoinConfStatus = EnmuJoinConfStatus.jcs_joining_web_conf;
			joinWebService();
			break;
		default:
			bSucess = false;
			LOG.error("createOrJoinConfWebService, join status wrong");
			break;
		}
		return bSucess;
	}
	//创建会议
	public void createConfWebService(Context context) {
		// After cancelAll, no new create call is started.
		if(EnmuJoinConfStatus.jcs_cancel_all == mnJoinConfStatus) {
			LOG.error("createConfWebService, has cancel join conf");
			return;
		}
		// A still-running earlier create task is cancelled before it is replaced.
		if (mtaskCreateConf != null && !mtaskCreateConf.isCancelled()) {
			mtaskCreateConf.cancel(true);
			mtaskCreateConf = null;
		}
		// The certificate from setCa, or null if none was set, is passed along with the fixed
		// arguments 0L and false.
		mtaskCreateConf = mconfApi.getWebServiceEvent().createConf(new CreateConfWebsListener(),mjoinConfInfo.siteName, mjoinConfInfo.meetingTopic,
								mjoinConfInfo.userName, mjoinConfInfo.userType,mjoinConfInfo.userDisplayName,
								mjoinConfInfo.meetingPassword, mjoinConfInfo.meetingHostPwd, 0L,false,mCa);
	}
	
	public void cancelCreateConfWebService() {
		if (mtaskCreateConf != null && !mtaskCreateConf.isCancelled()) {
			mtaskCreateConf.cancel(true);
			mtaskCreateConf = null;
		}
	}
	
	public void joinWebService() {
		if(EnmuJoinConfStatus.jcs_cancel_all == mnJoinConfStatus) {
			LOG.error("joinWebService, has cancel join conf");
			return;
		}
		
		if (mtaskJoinConf != null
				&& !mtaskJoinConf.isCancelled()) {
			mtaskJoinConf.cancel(true);
			mtaskJoinConf = null;
		}

		int nUserType = 1;
		try {
			nUserType = Integer.valueOf(mjoinConfInfo.userType);
		} catch (NumberFormatException e) {
		} 
		
		// The bitrate report module is filled before the join so that its reports carry this
		// user's identity.
		mconfApi.getConfBitrateReportModule().appId = mszAppKey;
		mconfApi.getConfBitrateReportModule().displayName = mjoinConfInfo.userDisplayName;
		mconfApi.getConfBitrateReportModule().meetingId = mjoinConfInfo.meetingId;
		mconfApi.getConfBitrateReportModule().userName = mjoinConfInfo.userName;
		
		int nbUseSSL = 0;
		if(mjoinConfInfo.siteName != null && mjoinConfInfo.siteName.startsWith("https://")) {
			nbUseSSL = 1;
		}
		mtaskJoinConf = mconfApi.getWebServiceEvent().joinWebServiceConf(new JoinConfImpl(),mjoinConfInfo.siteName,
				mjoinConfInfo.meetingId, mjoinConfInfo.userName,mjoinConfInfo.userDisplayName, mjoinConfInfo.meetingPassword, nUserType, mjoinConfInfo.headPortait,nbUseSSL,mCa);
	}
	
	/**
	 * The retry depends on which stage failed: after a server-conference failure the native
	 * manager rejoins; after a web-join failure the web join is repeated. Any other state,
	 * including after leaveConf, returns false and does nothing.
	 */
	public boolean reJoinConf() {
		boolean bSucess = false;
		//已经离开会议
		if(EnmuJoinConfStatus.jcs_leave_conf == mnJoinConfStatus) {
			LOG.debug("reJoinConf, has leave conf");
		} else if(EnmuJoinConfStatus.jcs_join_servie_conf_fail == mnJoinConfStatus) {
			mnJoinConfStatus = EnmuJoinConfStatus.jcs_rejoin_service_conf;
			mTbConfMgr.ConfRejoin();
			bSucess = true;
		}else if (EnmuJoinConfStatus.jcs_join_webconf_fail == mnJoinConfStatus) {
			mnJoinConfStatus = EnmuJoinConfStatus.jcs_joining_web_conf;
			joinWebService();
			bSucess = true;
		}
		return bSucess;
	}
	
	public void cancelJoinWebService() {
		if (mtaskJoinConf != null && !mtaskJoinConf.isCancelled()) {
			mtaskJoinConf.cancel(true);
			mtaskJoinConf = null;
		}
	}
	
	/**
	 * Like joinWebService but uses the forced-join call, passing true. JoinConfImpl reaches it on
	 * result code 50015. It leaves the bitrate report fields as they were.
	 */
	public void forcejoinWebService() {
		if(EnmuJoinConfStatus.jcs_cancel_all == mnJoinConfStatus) {
			LOG.error("forcejoinWebService, has cancel join conf");
			return;
		}
		
		if (mtaskJoinConf != null && !mtaskJoinConf.isCancelled()) {
			mtaskJoinConf.cancel(true);
			mtaskJoinConf = null;
		}
		mtaskJoinConf = mconfApi.getWebServiceEvent().ForceJoinWebServiceConf(new JoinConfImpl(),mjoinConfInfo.siteName,
				mjoinConfInfo.meetingId, mjoinConfInfo.userName,mjoinConfInfo.userType, mjoinConfInfo.userDisplayName, mjoinConfInfo.meetingPassword,
				true, mjoinConfInfo.headPortait,mCa);
	}
	
	/**
	 * Callbacks made from the web-service listeners; each is skipped when no listener has been
	 * set.
	 */
	public interface IWebConfListener {
		/**
		 * 创建会议成功
		 */
		public void WebConf_OnMeetingCreatedSucess(String tbConfInfo);
		/**
		 * 创建会议失败
		 */
		public void WebConf_OnMeetingCreatedFail(int nErrorCode);
		
		/**
		 * 加入会议成功
		 */
		public void WebConf_OnMeetingJoinSucess(int nConfId,String strJson);
		//加入会议失败
		public void WebConf_OnMeetingJoinFail(int nErrorCode);
	}
	
	public TbJoinConfInfo getJoinConfInfo() {
		return mjoinConfInfo;
	}
	//加入服务器的会议
	public int joinConfByService() {
		// Returns the native conference handle, or a negative code: -1 after cancelAll, -5 when
		// not in jcs_join_server_conf, -2 with no meeting id, -3 with no user sequence id, -4 with
		// no display name. For example, a successful web join with an empty display name gives -4.
		int nConfId = -1;
		if (EnmuJoinConfStatus.jcs_cancel_all == mnJoinConfStatus) {
			LOG.error("joinConfByService, has cancel join conf");
			return nConfId;
		}
		if (EnmuJoinConfStatus.jcs_join_server_conf != mnJoinConfStatus) {
			nConfId = -5;
		}else {
			if (TextUtils.isEmpty(mjoinConfInfo.meetingId)) {
				nConfId = -2;
			} else if (TextUtils.isEmpty(mjoinConfInfo.userSequenceId)) {
				nConfId = -3;
			} else if (TextUtils.isEmpty(mjoinConfInfo.userDisplayName)) {
				nConfId = -4;
			} else {
				// 媒体设定
				nConfId = _joinConf(mjoinConfInfo);
			}
		}
		
		return nConfId;
	}
	
	/**
	 * Returns false if the join was already cancelled. Otherwise it records jcs_cancel_all first,
	 * which makes the create, join, forced-join and service-join methods return early, and then
	 * undoes only the work running in the previous state.
	 */
	public boolean cancelAll() {
		boolean bSucess = false;
		//已经有取消了加入会议
		if (EnmuJoinConfStatus.jcs_cancel_all == mnJoinConfStatus) {
			LOG.error("has cancel join ,for twice or more");
			return bSucess;
		}
		
		int nPreJoinConfStatus = mnJoinConfStatus;
		mnJoinConfStatus = EnmuJoinConfStatus.jcs_cancel_all;  
		
		LOG.debug("has join conf,join status," + nPreJoinConfStatus);
		
		switch (nPreJoinConfStatus) {
		case EnmuJoinConfStatus.jcs_init:// 初始状态
		case EnmuJoinConfStatus.jcs_pre_create_conf:// 待创建会议
		case EnmuJoinConfStatus.jcs_after_create_conf:// 创建会议失败
		case EnmuJoinConfStatus.jcs_pre_join_web_conf:// 待加入网页会议
		case EnmuJoinConfStatus.jcs_join_webconf_fail:
		case EnmuJoinConfStatus.jcs_after_join_web_conf:// 加入网页会议失败
		case EnmuJoinConfStatus.jcs_rejoin_service_conf:
		case EnmuJoinConfStatus.jcs_join_servie_conf_fail:// 加入服务器会议失败
			break;
		case EnmuJoinConfStatus.jcs_createing_conf:// 正在创建会议包括加入网页会议
			cancelCreateConfWebService();
			break;	
		case EnmuJoinConfStatus.jcs_after_create_conf_join_web_conf:// 创建会议成功
		case EnmuJoinConfStatus.jcs_joining_web_conf:// 正在加入网页会议
			cancelJoinWebService();
			break;
		case EnmuJoinConfStatus.jcs_join_server_conf:// 正在加入服务器的会议
			// In the server-join stage the native conference is left without being closed.
			mTbConfMgr.ConfLeave(false);
			break;
		}
		
		LOG.debug("has cancel join conf sucess");
		bSucess = true;
		return bSucess;
	}
	
	/**
	 * Records the web-join failure so that reJoinConf repeats the web join; once the user has
	 * left, it returns false and the leave status stays.
	 */
	public boolean joinWebConfFail()
	{
		boolean bSucess = true;
		if (EnmuJoinConfStatus.jcs_leave_conf == mnJoinConfStatus) {
			bSucess = false;
			return bSucess;
		}
		mnJoinConfStatus = EnmuJoinConfStatus.jcs_join_webconf_fail;
		return bSucess;
	}
	
	/**
	 * Records the server failure so that reJoinConf calls ConfRejoin; once the user has left, it
	 * returns false.
	 */
	public boolean joinServerConfFail()
	{
		boolean bSucess = true;
		if (EnmuJoinConfStatus.jcs_leave_conf == mnJoinConfStatus) {
			bSucess = false;
			return bSucess;
		}
		mnJoinConfStatus = EnmuJoinConfStatus.jcs_join_servie_conf_fail;
		return bSucess;
	}
	
	/**
	 * Both listener classes check jcs_leave_conf, so results that arrive later change nothing.
	 */
	public void leaveConf() {
		cancelCreateConfWebService();
		cancelJoinWebService();
		mnJoinConfStatus = EnmuJoinConfStatus.jcs_leave_conf;
	}
	
	public void setWebConfListener(IWebConfListener webConfListener) {
		mWebConfListener = webConfListener;
	}
	
	public void setCa(Certificate mCa) {
		this.mCa = mCa;
	}
	
	/**
	 * Starts the heartbeat, joins with the command-line JSON from the web join, stores the log
	 * WSDL in the report module, and sets up media even when the returned handle is negative.
	 */
	private int _joinConf(TbJoinConfInfo tbJoinConfInfo) {
		int nConfId = 0;
		LOG.debug("_joinConf,joinConfinfo,"+tbJoinConfInfo);
		startHeartbeat();
		nConfId = mTbConfMgr.ConfJoin((short) 3, tbJoinConfInfo.cmdLineJson);
		mconfApi.getConfBitrateReportModule().webUrl = mTbConfMgr.ConfGetLogWsdl();
		_initMedia();

		if (nConfId < 0) {
			LOG.error("_joinConf fail,confhandle="+nConfId);
		} 
	    return nConfId;
	}

	
	/**
	 * Enables microphone, speaker and video; only the video call's result is logged.
	 */
	private void _initMedia() {
		mTbConfMgr.MediaSetMicDevice(true);
		mTbConfMgr.MediaSetSpeakerDevice(true);
		int nRet = mTbConfMgr.MediaSetVideoDevice(true, 1, (byte) 0);
		LOG.debug("_initMedia,ret,"+nRet);
	}
	
	/**
	 * Builds the JSON handed to WebConf_OnMeetingJoinSucess from the command-line array: meeting
	 * id, start time and the Base64-decoded topic. A later entry overwrites an earlier one, and
	 * org.json's put drops keys whose value is null, so keys that were not found are left out. A
	 * parse failure returns "".
	 */
	private String _getConfInfo(String szJoinCmdLine) {
		String szRet = "";

		try {
			String szTopic = null;
			String szID = null;
			String szMeetingStartTime = null;

			JSONArray joinlogs = new JSONArray(szJoinCmdLine);
			for (int i = 0; i < joinlogs.length(); i++) {

				JSONObject reader = joinlogs.getJSONObject(i);
				String key;
				Iterator<?> it = reader.keys();
				// only the first recognized key of each entry is taken
				while (it.hasNext()) {
					key = (String) it.next();

					if (key.equals("meetingId")) {
						szID = reader.getString(key);
						break;
					}
					if (key.equals("meetingReallyStartTime")) {
						szMeetingStartTime = reader.getString(key);
						break;
					}
					if (key.equals("meetingTopic")) {
						String szTemp = reader.getString(key);
						byte[] byData = Base64.decode(szTemp, Base64.NO_WRAP);
						szTopic = new String(byData);
						break;
					}
				}
			}

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("meetingId", szID);
			jsonObj.put("meetingTopic", szTopic);
			jsonObj.put("meetingStartTime", szMeetingStartTime);
			szRet = jsonObj.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return szRet;
	}
	
	/**
	 * For example, view mode 1 gives layout 1, while 0 or 7 gives 3.
	 */
	private int _getLayoutType(int nViewMode) {
		int nLayoutType;
		switch (nViewMode) {
		case 0:
			nLayoutType = 3;
			break;
		case 1:
			nLayoutType = 1;
			break;
		default:
			nLayoutType = 3;
			break;
		}
		
		return nLayoutType;
	}
	
	/**
	 * Calls ConfHeartbeat only while a manager is set, but re-posts itself every 10 ms either way,
	 * so only removeCallbacks stops it.
	 */
	private Runnable mrunableHeartbeat = new Runnable() {
		public void run() {
			if (mTbConfMgr != null) {
				mTbConfMgr.ConfHeartbeat();
			}
			mHandlerHeartbeat.postDelayed(mrunableHeartbeat, 10);
		}
	};
	
	/**
	 * Handles results of both the normal and the forced web join.
	 */
	private class JoinConfImpl implements ITbWebListener {
		
		@Override
		public void onWSPreExecute() {

		}

		@Override
		public void onWSPostExecuteSuc(BaseResultDTO result) {
			// 已经离开会议
			if (EnmuJoinConfStatus.jcs_leave_conf == mnJoinConfStatus) {
				LOG.error("JoinConfImpl,onWSPostExecuteSuc, has leave conf");
				return;
			}
			mnJoinConfStatus = EnmuJoinConfStatus.jcs_join_server_conf;
			JoinConfReturnDTO joinConfRetDTO = (JoinConfReturnDTO) result;
			mjoinConfInfo.userSequenceId = joinConfRetDTO.getUserSequenceId();
			
			mjoinConfInfo.cmdLineJson = joinConfRetDTO.getCmdLineJson();
			
			try {
				 mconfApi.getConfBitrateReportModule().sequenceId = Short.valueOf(joinConfRetDTO.getUserSequenceId());   
			} catch (NumberFormatException e) {
				mconfApi.getConfBitrateReportModule().sequenceId = 0;
			}

			if(mWebConfListener != null) {
				mWebConfListener.WebConf_OnMeetingJoinSucess(result.getResult(),_getConfInfo(joinConfRetDTO.getCmdLineJson()));
			}
		}

		@Override
		public void onWSPostExecuteFail(BaseResultDTO result) {
			if (EnmuJoinConfStatus.jcs_leave_conf == mnJoinConfStatus) {
				LOG.error("JoinConfImpl,onWSPostExecuteFail, has leave conf");
				return;
			}

			mnJoinConfStatus = EnmuJoinConfStatus.jcs_after_join_web_conf;
			int nResultCode = result.getResult();
			LOG.error("JoinConfImpl, onWSPostExecuteFail,resultcode,"+nResultCode);
			// 50015: retry with a forced join
			if (50015 == nResultCode) {
				mnJoinConfStatus = EnmuJoinConfStatus.jcs_joining_web_conf;
				forcejoinWebService();
			} else if (mWebConfListener != null) {
				mWebConfListener.WebConf_OnMeetingJoinFail(result.getResult());
			}
		}
		
	}
	
	/**
	 * Handles the meeting-creation result.
	 */
	private class CreateConfWebsListener implements ITbWebListener {

		@Override
		public void onWSPreExecute() {

		}

		@Override
		public void onWSPostExecuteSuc(BaseResultDTO result) {
			// 已经离开会议
			if (EnmuJoinConfStatus.jcs_leave_conf == mnJoinConfStatus) {
				LOG.error("CreateConfWebsListener,onWSPostExecuteSuc, has leave conf");
				return;
			}
			
			// 创建会议成功
			mnJoinConfStatus = EnmuJoinConfStatus.jcs_after_create_conf_join_web_conf;
			CreateConfReturnDTO createConfRetDTO = (CreateConfReturnDTO) result;
			mjoinConfInfo.meetingId = createConfRetDTO.meetingId;
			mconfApi.getConfBitrateReportModule().meetingId = mjoinConfInfo.meetingId;

			if (mWebConfListener != null) {
				mWebConfListener.WebConf_OnMeetingCreatedSucess(createConfRetDTO.meetingId);
			}
		}

		@Override
		public void onWSPostExecuteFail(BaseResultDTO result) {
			// 已经离开会议
			if (EnmuJoinConfStatus.jcs_leave_conf == mnJoinConfStatus) {
				LOG.error("CreateConfWebsListener,onWSPostExecuteFail, has leave conf");
				return;
			}
			mnJoinConfStatus = EnmuJoinConfStatus.jcs_after_create_conf;
			if (mWebConfListener != null) {
				mWebConfListener.WebConf_OnMeetingCreatedFail(result.getResult());
			}
		}
		
	}

	/**
	 * Status codes kept in mnJoinConfStatus; the numbering skips 5.
	 */
	private class EnmuJoinConfStatus {
		// 初始状态
		public static final int jcs_init = 0;
		// 待创建会议
		public static final int jcs_pre_create_conf = 1;
		// 正在创建会议包括加入网页会议
		public static final int jcs_createing_conf = 2;
		// 创建会议失败
		public static final int jcs_after_create_conf = 3;
		// 创建会议成功
		public static final int jcs_after_create_conf_join_web_conf = 4;
		// 待加入网页会议
		public static final int jcs_pre_join_web_conf = 6;
		
		// 正在加入网页会议
		public static final int jcs_joining_web_conf = 7;
		
		// 加入网页会议失败
		public static final int jcs_after_join_web_conf = 8;

		// 正在加入服务器的会议
		public static final int jcs_join_server_conf = 9;
		// 取消加入会议
		public static final int jcs_cancel_all = 10;
		
		// 离开会议
		public static final int jcs_leave_conf = 11;
		//加入会议失败
		public static final int jcs_join_webconf_fail = 12;
		//加入服务器会议失败
		public static final int jcs_join_servie_conf_fail = 13;
		//重新加入服务器会议
		public static final int jcs_rejoin_service_conf = 14;	
	}

	// 会议相关
	private ConfApi mconfApi = null;
	private TBConfMgr mTbConfMgr = null;
	// 加入会议状态
	public int mnJoinConfStatus = EnmuJoinConfStatus.jcs_init;
	// 创建会议任务
	private AsyncBaseCallWS<CreateConfInfo> mtaskCreateConf = null;
	// 加入会议任务
	private AsyncBaseCallWS<JoinConfDTO> mtaskJoinConf = null;
	/**
	 * Copied into the bitrate report appId on each web join.
	 */
	private String mszAppKey = "";
	private IWebConfListener mWebConfListener = null;
	private TbJoinConfInfo mjoinConfInfo = null;
	/**
	 * Created without a looper argument, so it binds to the looper of the thread that builds this
	 * object, and heartbeats run there.
	 */
	private Handler mHandlerHeartbeat = new Handler();
	/**
	 * Optional certificate passed to every web-service call.
	 */
	private Certificate mCa = null;
	private Logger LOG = LoggerFactory.getLogger(ConfJoinEvent.class);
}
