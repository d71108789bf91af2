package com.tb.conf.api.app;

import android.content.Context;
import android.text.TextUtils;

import com.tb.conf.utils.deviceinfo.TBDeviceInfos;
import com.tb.webservice.api.ITbWebListener;
import com.tb.webservice.base.BaseResultDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 码率及会议日志上报. Keeps the current audio/video state and bitrates of this user and reports them
 * to the log web service (webUrl, from TBConfMgr.ConfGetLogWsdl) whenever they change, plus one log
 * entry when the meeting is joined and one when it is left. Nothing is sent while webUrl is empty
 * or outside a meeting. The identity fields are filled by ConfJoinEvent before the join.
 */
public class ConfBitrateReportModule implements ITbWebListener {
	// request numbers of the log service's execution call
	private static final int REQUEST_NO_BITRATE = 20001;
	private static final int REQUEST_NO_CONF_LOG = 20002;
	// userAction of a log entry
	private static final int USER_ACTION_JOIN = 1;
	private static final int USER_ACTION_LEAVE = 2;

	public String appId = "";
	public String displayName = "";
	public String meetingId = "";
	public String userName = "";
	public short sequenceId = 0;
	public String webUrl = "";

	private ConfWebServiceEvent mWebServiceEvent = null;
	private Context mContext = null;
	private boolean mbInMeeting = false;
	private String mszAudioConfigInfo = "";
	private String mszUpBitrate = "";
	private String mszDownBitrate = "";
	private int mnScreenMode = 0;
	// 1 open, 0 closed
	private int mnAudioStatus = 0;
	private int mnVideoStatus = 0;
	// 1: the local camera failed to open
	private int mnVideoReason = 0;
	private Logger LOG = LoggerFactory.getLogger(ConfBitrateReportModule.class);

	public ConfBitrateReportModule(ConfWebServiceEvent webServiceEvent) {
		mWebServiceEvent = webServiceEvent;
	}

	public void initModule(Context context) {
		mContext = context;
		mbInMeeting = false;
		mszUpBitrate = "";
		mszDownBitrate = "";
		mnScreenMode = 0;
		mnAudioStatus = 0;
		mnVideoStatus = 0;
		mnVideoReason = 0;
	}

	public void unInitModule() {
		mbInMeeting = false;
		mContext = null;
	}

	// 音频引擎版本, sent with the software info
	public void addAudioConfigInfo(String szAudioInfo) {
		mszAudioConfigInfo = szAudioInfo == null ? "" : szAudioInfo;
	}

	public void TbConfSink_OnMeetingJoined(int result, boolean bRejoin) {
		mbInMeeting = (0 == result);
		_reportConfLog(USER_ACTION_JOIN, result, result, "");
	}

	/**
	 * reasonCode is the full leave code, reason and reasonInfo come from TBConfKitErrorCodeInfo.
	 * The entry is sent only once after a join.
	 */
	public void TbConfSink_OnMeetingLeft(long reasonCode, String reasonInfo, int reason) {
		if (mbInMeeting) {
			_reportConfLog(USER_ACTION_LEAVE, reason, reasonCode, reasonInfo);
		}
		mbInMeeting = false;
	}

	public void OnMyAudioEnabled() {
		mnAudioStatus = 1;
		_reportBitrate();
	}

	public void OnMyAudioDisabled() {
		mnAudioStatus = 0;
		_reportBitrate();
	}

	public void OnMyVideoEnabled(byte byDevType, int nChannel) {
		mnVideoStatus = 1;
		mnVideoReason = 0;
		_reportBitrate();
	}

	public void OnMyVideoDisabled(byte byDevType, int nChannel) {
		mnVideoStatus = 0;
		_reportBitrate();
	}

	// 本地摄像头打开失败
	public void reportBitrateToServerChangeByLocalVideoOpenEnabled() {
		mnVideoReason = 1;
		_reportBitrate();
	}

	// 下行码率检测结果; resolution is the split mode's description
	public void UIVideoBitrate_OnCheckDownBitrateCurrentBitrate(int nCheckIndex, String resolution, int nBitrate) {
		mnScreenMode = nCheckIndex;
		mszDownBitrate = resolution + "," + nBitrate;
		_reportBitrate();
	}

	// 上行码率调整后的分辨率
	public void UIVideoBitrate_OnCheckUpBitrateChangeBitrate(int uidSender, int width, int height) {
		mszUpBitrate = width + "x" + height;
		_reportBitrate();
	}

	private boolean _canReport() {
		return mbInMeeting && mContext != null && !TextUtils.isEmpty(webUrl);
	}

	private void _reportBitrate() {
		if (!_canReport()) {
			return;
		}
		mWebServiceEvent.reportBitStream(this, webUrl, appId, REQUEST_NO_BITRATE, appId, meetingId, userName,
				displayName, TBDeviceInfos.getInstances().getHardwareSystemInfo(), _softwareInfo(),
				// "is video meeting" is sent as whether the own video is on
				mszUpBitrate, mszDownBitrate, mnVideoStatus, mnScreenMode, mnAudioStatus, 0, mnVideoStatus,
				mnVideoReason, null);
	}

	private void _reportConfLog(int type, int reason, long reasonCode, String reasonInfo) {
		if (mContext == null || TextUtils.isEmpty(webUrl)) {
			return;
		}
		mWebServiceEvent.reportConfInfoLog(this, webUrl, appId, REQUEST_NO_CONF_LOG, appId, meetingId, userName,
				displayName, type, reason, reasonCode, reasonInfo,
				TBDeviceInfos.getInstances().getHardwareSystemInfo(), _softwareInfo(), 2, sequenceId, null);
	}

	private String _softwareInfo() {
		return TBDeviceInfos.getInstances().getSoftSystemInfo(mContext) + "audio = " + mszAudioConfigInfo;
	}

	@Override
	public void onWSPreExecute() {
	}

	@Override
	public void onWSPostExecuteSuc(BaseResultDTO result) {
		LOG.debug("report sucess");
	}

	@Override
	public void onWSPostExecuteFail(BaseResultDTO result) {
		LOG.error("report fail,result," + result.getResult() + "," + result.getError());
	}
}
